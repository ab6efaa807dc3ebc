/*
 * Makes two requests for the online course list: uploading a study history record and fetching a
 * student signature. Neither shows progress. Both hand their Disposable to mRxManage and route
 * results to paired success and failure callbacks on mView.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.entity.StudentSignature
import com.jalrenia.mine.mvp.contract.OnLineCourseListContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class OnLineCourseListPresenter : OnLineCourseListContract.Presenter() {
    /**
     * 上传观看历史记录
     * @param order_id Int
     * @param good_id Int
     * @param subject_id Int
     * @param product_id Int
     */
    override fun uploadStudyHistory(
        order_id: Int,
        good_id: Int,
        subject_id: Int,
        product_id: Int
    ) {
        // Arguments pass to mModel in the order order_id, good_id, subject_id, product_id. mModel
        // must already be set, or the !! throws.
        mModel!!.uploadStudyHistory(order_id, good_id, subject_id,product_id)
                .subscribe(object : Observer<NoWarpHttpModel> {
                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: NoWarpHttpModel) {
                        // Only status_code 200 counts as uploaded. Any other code, such as 401,
                        // sends t.message to uploadStudyHistoryFailure, the same callback used by
                        // onError.
                        if (t.status_code == 200) {
                            mView.uploadStudyHistorySuccess(t)
                        } else {
                            mView.uploadStudyHistoryFailure(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.uploadStudyHistoryFailure(e.message)
                    }

                })
    }

    /**
     * 获取学生端签名
     * @param good_id Int
     * @param subject_id Int
     */
    override fun getTheStudentSideSignature(
        good_id: Int,
        subject_id: Int,
        room_id: Int
    ) {
        // There is no status_code check here: the Observable yields a StudentSignature, so any
        // delivered value goes straight to the success callback.
        mModel!!.getTheStudentSideSignature(good_id, subject_id,room_id)
                .subscribe(object : Observer<StudentSignature> {
                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: StudentSignature) {
                        mView.getTheStudentSideSignatureSuccess(t)

                    }

                    override fun onError(e: Throwable) {
                        mView.getTheStudentSideSignatureFailure(e.message)
                    }

                })
    }
}
