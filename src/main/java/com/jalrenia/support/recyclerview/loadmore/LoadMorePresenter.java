/*
 * Keeps every loaded row in mList, plus the paging state that its getters expose. All requests go
 * through load, which disposes the one in flight and subscribes to the model's page. On success it
 * merges the page into mList before telling the view; on failure it sets the error flag and runs
 * the state callback.
 */
package com.jalrenia.support.recyclerview.loadmore;

import com.jalrenia.base.BasePresenter;
import com.jalrenia.net.http.IPageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 分页加载: loadDataFirst loads page 1 and replaces the list, loadDataNext appends the next page.
 * LoadMoreAdapterWrapper and EndlessRecyclerOnScrollListener read its state.
 */
public abstract class LoadMorePresenter<T, V extends ILoadMoreView<T>, M extends ILoadMoreModel<T>> extends BasePresenter<V, M> {
    private final List<T> mList = new ArrayList<>();
    private Map<String, Object> mParams;
    private int mPage;
    /**
     * Starts true so that the first loadDataNext can run; afterwards it mirrors the last page's
     * hasMore.
     */
    private boolean mHasMore = true;
    private boolean mLoading;
    private boolean mLoadError;
    private Disposable mDisposable;
    private Runnable mOnLoadStateChanged;

    /**
     * 设置查询参数; the model writes the page number into this same map.
     */
    public void initLoadDataParams(Map<String, Object> params) {
        mParams = params;
    }

    /**
     * 加载第一页, dropping a request still running
     */
    public void loadDataFirst() {
        load(1);
    }

    /**
     * 加载下一页; nothing happens while a page is loading or when there is no more.
     */
    public void loadDataNext() {
        if (!mLoading && mHasMore) load(mPage + 1);
    }

    private void load(final int page) {
        // Disposing the earlier subscription stops an older page's late reply from reaching the
        // list after a newer request.
        if (mDisposable != null) mDisposable.dispose();
        mLoading = true;
        // Leaving the error state is announced before the request starts, so a retry footer can
        // switch back.
        if (mLoadError) {
            mLoadError = false;
            notifyLoadState();
        }
        mDisposable = mModel.loadData(mParams, page).subscribe((IPageModel<T> pageModel) -> {
            mLoading = false;
            // Page 1 replaces the list only once it has arrived, so a failed refresh keeps the old
            // rows.
            if (page == 1) mList.clear();
            List<T> beans = pageModel.getList();
            if (beans != null) mList.addAll(beans);
            // mPage moves only on success, so a retry asks for the failed page again: with pages 1
            // and 2 loaded and page 3 failing, the next loadDataNext requests page 3.
            mPage = page;
            mHasMore = pageModel.hasMore();
            if (page == 1) mView.contentLoadingComplete();
            mView.loadDataComplete(beans);
        }, e -> {
            mLoading = false;
            mLoadError = true;
            mView.hideProgress();
            // 第一页失败显示错误视图, 之后的页在列表底部显示重试
            if (page == 1) mView.contentLoadingError();
            notifyLoadState();
        });
        mRxManage.add(mDisposable);
    }

    private void notifyLoadState() {
        if (mOnLoadStateChanged != null) mOnLoadStateChanged.run();
    }

    /**
     * 所有已加载的数据
     */
    public List<T> getList() {
        return mList;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public boolean isLoadError() {
        return mLoadError;
    }

    /**
     * Called when the error state starts or ends, for the footer of LoadMoreAdapterWrapper.
     */
    public void setOnLoadStateChanged(Runnable listener) {
        mOnLoadStateChanged = listener;
    }
}
