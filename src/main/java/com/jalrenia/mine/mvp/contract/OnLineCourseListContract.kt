/*
 * Declares two separate requests for the live course list. The first fetches a student signature
 * for a room by good_id, subject_id and room_id. The second uploads a study record. Each request
 * has its own Model Observable, Presenter trigger, and View success and failure pair.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.entity.StudentSignature
import io.reactivex.Observable

/**
 * 直播详情
 */
class OnLineCourseListContract {
    interface Model : BaseModel {
        fun getTheStudentSideSignature(good_id: Int, subject_id: Int, room_id: Int)
                : Observable<StudentSignature>

        /**
         * Unlike the signature request, this takes no room_id but adds order_id and product_id, so
         * the caller needs the order context.
         */
        fun uploadStudyHistory(order_id: Int, good_id: Int, subject_id: Int, product_id: Int)
                : Observable<NoWarpHttpModel>
    }

    interface View : BaseView {
        fun getTheStudentSideSignatureSuccess(studentSignature: StudentSignature)

        fun getTheStudentSideSignatureFailure(errorMsg: String?)

        fun uploadStudyHistorySuccess(noWarpHttpModel: NoWarpHttpModel)

        fun uploadStudyHistoryFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getTheStudentSideSignature(good_id: Int, subject_id: Int, room_id: Int)

        abstract fun uploadStudyHistory(order_id: Int, good_id: Int, subject_id: Int, product_id: Int)
    }
}
