/*
 * Submits course evaluations for two kinds of course through mModel and reports the outcome to the
 * view. Both methods follow the same path: show progress on subscribe, register the Disposable
 * with mRxManage, count a response as success only when status_code is 200, and hide progress on
 * either terminal event.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.mvp.contract.CourseEvaluationContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CourseEvaluationPresenter : CourseEvaluationContract.Presenter() {


    /**
     * 线上课评价
     * @param id Int
     * @param star_rating String
     * @param tags String
     * @param remark String
     */
    override fun courseEvaluation(
        id: Int,
        star_rating: String,
        tags: String,
        remark: String
    ) {
        // Parameters go to mModel unchanged and in the same order; nothing here validates
        // star_rating, tags or remark.
        mModel!!.courseEvaluation(id,star_rating,tags,remark)
            .subscribe(object : Observer<NoWarpHttpModel>{
                override fun onSubscribe(d: Disposable) {
                    mRxManage.add(d)
                    mView.showProgress()
                }

                override fun onComplete() {
                    mView.hideProgress()
                }

                override fun onNext(t: NoWarpHttpModel) {
                    // A delivered response can still be a failure. Status_code 200 goes to the
                    // success callback, while, for example, 400 sends t.message to
                    // courseEvaluationFailure. Progress is hidden later in onComplete, not here.
                    if (t.status_code==200){
                        mView.courseEvaluationSuccess(t)
                    }else{
                        mView.courseEvaluationFailure(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    mView.hideProgress()
                    // Transport errors reach the same failure callback as non-200 responses, with
                    // a message that may be null.
                    mView.courseEvaluationFailure(e.message)
                }

            })
    }

    /**
     * 线下课评价
     * @param id Int
     * @param star_rating String
     * @param tags String
     * @param remark String
     */
    override fun liveCourseEvaluation(
        id: Int,
        star_rating: String,
        tags: String,
        remark: String
    ) {
        mModel!!.liveCourseEvaluation(id,star_rating,tags,remark)
            .subscribe(object : Observer<NoWarpHttpModel>{
                override fun onSubscribe(d: Disposable) {
                    mRxManage.add(d)
                    mView.showProgress()
                }

                override fun onComplete() {
                    mView.hideProgress()
                }

                override fun onNext(t: NoWarpHttpModel) {
                    if (t.status_code==200){
                        mView.liveCourseEvaluationSuccess(t)
                    }else{
                        mView.liveCourseEvaluationFailure(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    mView.hideProgress()
                    mView.liveCourseEvaluationFailure(e.message)
                }

            })
    }

}
