/*
 * Loads course detail data for the view. Each method subscribes to an Observable from mModel and
 * forwards the result, or the error message, to a matching view callback. Every subscription is
 * handed to mRxManage in onSubscribe. The courseware and online-intro requests wrap the call in
 * showProgress and hideProgress, while the spec price request shows no progress.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.CourseVideoAndWareInfo
import com.jalrenia.common.entity.SpecPriceAndVideo
import com.jalrenia.mine.mvp.contract.CourseDetailContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CourseDetailPresenter : CourseDetailContract.Presenter(){

    /**
     *
     * @param orderId Int
     */
    override fun getCourseWareInfo(orderId: Int) {
        // mModel must be set before this is called, or the !! throws NullPointerException. Only
        // one terminal event arrives, so hideProgress runs once whether the call completes or
        // fails.
        mModel!!.getCourseWareInfo(orderId).subscribe(object : Observer<CourseVideoAndWareInfo> {
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onComplete() {
                mView.hideProgress()
            }

            override fun onNext(t: CourseVideoAndWareInfo) {
                mView.getCourseWareInfoSuccess(t)
            }

            override fun onError(e: Throwable) {
                mView.hideProgress()
                mView.getCourseWareInfoFailure(e.message)
            }

        })
    }

    /**
     * 获取线上课程课程信息
     *
     * @param lessonId 线上课ID
     */
    override fun getOnLineCourseIntro(lessonId: Int) {
        mModel!!.getOnLineCourseIntro(lessonId).subscribe(object : Observer<CourseDetailInfo>{
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onError(e: Throwable) {
                mView.hideProgress()
                // e.message is nullable, so the view may receive null as the failure text.
                mView.getOnCourseIntroFailure(e.message)
            }

            override fun onComplete() {
                mView.hideProgress()
            }

            override fun onNext(info: CourseDetailInfo) {
                mView.getOnLineCourseIntroSuccess(info)
            }
        })
    }

    /**
     *
     * @param lessonId Int
     */
    override fun getSpecPriceAndVideo(lessonId: Int, spec_id: String) {
        // No progress indicator is shown here, so onComplete has nothing to undo.
        mModel!!.getSpecPriceAndVideo(lessonId, spec_id).subscribe(object : Observer<SpecPriceAndVideo>{
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
            }

            override fun onError(e: Throwable) {
                mView.getSpecPriceAndVideoFailure(e.message)
            }

            override fun onComplete() {

            }

            override fun onNext(t: SpecPriceAndVideo) {
                mView.getSpecPriceAndVideoSuccess(t)
            }
        })
    }
}
