/*
 * Checks on each scroll callback whether a next page should load, reading the loading, error and
 * has-more state from the shared LoadMorePresenter; subclasses supply onLoadMore.
 */
package com.jalrenia.support.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrenia.support.recyclerview.loadmore.LoadMorePresenter;

/**
 * 滑动到底部时加载下一页: onLoadMore is called when the last row shows while scrolling down, unless
 * a page is loading, the last one failed (the footer then offers a retry) or there is no more.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;
    private final LoadMorePresenter<?, ?, ?> mPresenter;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, LoadMorePresenter<?, ?, ?> presenter) {
        mLayoutManager = layoutManager;
        mPresenter = presenter;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 skips upward scrolls and callbacks with no vertical move. With 11 items the load
        // fires once position 10, the last one, is visible. A scroll while loading, after an error
        // or with no more pages starts nothing.
        if (dy > 0 && !mPresenter.isLoading() && !mPresenter.isLoadError() && mPresenter.hasMore()
                && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    /**
     * 加载下一页
     */
    public abstract void onLoadMore();
}
