/*
 * Binds the generic load-more view, model and presenter types to CourseInfo, so the paging
 * behaviour comes entirely from the load-more support classes.
 */
package com.jalrenia.sdgbjy.mvp.contract

import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreModel
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreView

import com.jalrenia.support.recyclerview.loadmore.LoadMorePresenter

class ChannelCourseFmLoadContract {

    interface View : ILoadMoreView<CourseInfo>
    
    interface Model : ILoadMoreModel<CourseInfo>
    
    abstract class Presenter : LoadMorePresenter<CourseInfo, View, Model>() {

    }
}
