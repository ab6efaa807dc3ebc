/*
 * Implements the live course list requests. getTheStudentSideSignature composes handleResult onto
 * a typed StudentSignature response. uploadStudyHistory composes handleNoWarp. Both build MineApi
 * through ServiceFactory.createCached per call and keep no state.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.StudentSignature
import com.jalrenia.mine.mvp.contract.OnLineCourseListContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 直播详情
 */
class OnLineCourseListModel : OnLineCourseListContract.Model {
    override fun getTheStudentSideSignature(good_id: Int, subject_id: Int, room_id: Int)
            : Observable<StudentSignature> {
        // good_id, subject_id and room_id are forwarded in that order; the composed Observable's
        // type matches the contract's StudentSignature.
        return ServiceFactory.createCached(MineApi::class.java)
                .getTheStudentSideSignature(good_id,subject_id,room_id)
                .compose(RxSchedulers.handleResult())
    }

    /**
     * This sends the upload to the learningRecord endpoint. Its NoWarpHttpModel response uses
     * handleNoWarp.
     */
    override fun uploadStudyHistory(order_id: Int, good_id: Int, subject_id: Int, product_id: Int)
            : Observable<NoWarpHttpModel> {
        return ServiceFactory.createCached(MineApi::class.java)
                .learningRecord(order_id,good_id,subject_id,product_id)
                .compose(RxSchedulers.handleNoWarp())
    }
}
