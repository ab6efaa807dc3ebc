/*
 * Declares the view, model and presenter roles for loading the course tab list: the presenter
 * subscribes to the model's Observable of ChannelCourse lists and reports either the list or an
 * error message to the view.
 */
package com.jalrenia.sdgbjy.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.sdgbjy.entity.ChannelCourse

import io.reactivex.Observable

class ChannelCourseContract {

    interface View : BaseView {
 
        fun getCategoryCourseTabListSuccess(channelCourses: List<ChannelCourse>)

        fun getCategoryCourseTabListFailure(errorMsg: String?)

    }

    interface Model : BaseModel {
 
        fun getCategoryCourseTabList(): Observable<List<ChannelCourse>>

    }

    abstract class Presenter : BasePresenter<View, Model>() {
  
        abstract fun getCategoryCourseTabList()

    }
}
