/*
 * Binds the my-courses list to the shared load-more framework with MyCourseInfo as the item type;
 * model, view and presenter add no members of their own.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.mine.entity.MyCourseInfo
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreModel
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreView
import com.jalrenia.support.recyclerview.loadmore.LoadMorePresenter

/**
 * 我的课程
 */
class MyCourseContract {
    interface Model : ILoadMoreModel<MyCourseInfo>

    interface View : ILoadMoreView<MyCourseInfo>

    abstract class Presenter : LoadMorePresenter<MyCourseInfo, View, Model>()
}
