/*
 * Declares two rating submissions, one for a recorded course and one for a live course, with the
 * same id, star rating, tags and remark arguments. Each Model call yields an Observable of
 * NoWarpHttpModel. The View has a separate success and failure callback for each kind, so the two
 * results never share a handler.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import io.reactivex.Observable

/**
 * 课程评价
 */
class CourseEvaluationContract {
    interface Model : BaseModel {
        fun courseEvaluation(id: Int, star_rating: String, tags: String, remark: String)
                : Observable<NoWarpHttpModel>

        fun liveCourseEvaluation(id: Int, star_rating: String, tags: String, remark: String)
                : Observable<NoWarpHttpModel>
    }

    interface View : BaseView {
        fun courseEvaluationSuccess(noWarpHttpModel: NoWarpHttpModel)

        fun courseEvaluationFailure(errorMsg: String?)

        fun liveCourseEvaluationSuccess(noWarpHttpModel: NoWarpHttpModel)

        fun liveCourseEvaluationFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun courseEvaluation(id: Int, star_rating: String, tags: String, remark: String)

        abstract fun liveCourseEvaluation(id: Int, star_rating: String, tags: String, remark: String)
    }
}
