/*
 * Declares the three requests behind the course detail screen: courseware info by class id, the
 * online course intro by id, and spec price with video by id and spec. Each Model call returns an
 * Observable. The Presenter exposes a matching abstract trigger for each request. The View has one
 * success and one failure callback per request.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.CourseVideoAndWareInfo
import com.jalrenia.common.entity.SpecPriceAndVideo
import io.reactivex.Observable

/**
 * 课程详情
 * 课件/回放/作业/讨论组详情
 */
class CourseDetailContract {
    interface Model : BaseModel {
        fun getCourseWareInfo(classId: Int): Observable<CourseVideoAndWareInfo>

        fun getOnLineCourseIntro(id: Int): Observable<CourseDetailInfo>

        //获取规格选项
        fun getSpecPriceAndVideo(id: Int, spec_id: String): Observable<SpecPriceAndVideo>
    }

    interface View : BaseView {
        fun getCourseWareInfoSuccess(courseVideoAndWareInfo: CourseVideoAndWareInfo)

        fun getCourseWareInfoFailure(errorMsg: String?)

        fun getOnLineCourseIntroSuccess(onLineLiveCourseInfo: CourseDetailInfo)

        /**
         * Failure callback for the intro request; its name reads getOnCourseIntro, not
         * getOnLineCourseIntro like the success callback, so implementers must match this exact
         * spelling.
         */
        fun getOnCourseIntroFailure(errorMsg: String?)

        fun getSpecPriceAndVideoSuccess(specPriceAndVideo: SpecPriceAndVideo)

        fun getSpecPriceAndVideoFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getCourseWareInfo(orderId: Int)

        abstract fun getOnLineCourseIntro(lessonId: Int)

        abstract fun getSpecPriceAndVideo(lessonId: Int, spec_id: String)

    }
}
