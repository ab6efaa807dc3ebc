/*
 * Binds the course comments paging list to the shared load-more framework, with CommentsInfo as
 * the item type for its model, view and presenter.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.mine.entity.CommentsInfo
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreModel
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreView
import com.jalrenia.support.recyclerview.loadmore.LoadMorePresenter

/**
 * 课程评价
 */
class CommentsContract {
    interface Model : ILoadMoreModel<CommentsInfo>

    interface View : ILoadMoreView<CommentsInfo>

    abstract class Presenter : LoadMorePresenter<CommentsInfo, View, Model>()
}
