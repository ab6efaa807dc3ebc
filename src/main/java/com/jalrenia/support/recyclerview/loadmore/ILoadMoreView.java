package com.jalrenia.support.recyclerview.loadmore;

import com.jalrenia.base.BaseView;

import java.util.List;

/**
 * View of a paged list
 */
public interface ILoadMoreView<T> extends BaseView {
    /**
     * 加载完成: beans is the page just loaded; LoadMorePresenter.getList() holds every page so far.
     */
    void loadDataComplete(List<T> beans);
}
