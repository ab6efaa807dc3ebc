/*
 * Loads one subject's courses with a progress indicator around the request. The indicator is shown
 * on subscribe and hidden on either terminal event, and the result or error message is passed to
 * the view.
 */
package com.jalrenia.questionbank.mvp.presenter

import com.jalrenia.questionbank.entity.QuestionBankSubjectCourse
import com.jalrenia.questionbank.mvp.contract.QuestionBankSubjectContract

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class QuestionBankSubjectPresenter : QuestionBankSubjectContract.Presenter() {
    override fun getSubjectCourseByCategoryId(subject_id: String) {
        mModel.getSubjectCourseByCategoryId(subject_id).subscribe(object : Observer<QuestionBankSubjectCourse> {
            override fun onComplete() {
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                // The indicator appears as soon as the request is subscribed. Its matching hide is
                // in onComplete and onError, and RxJava calls only one of those two.
                mView.showProgress()
            }

            override fun onNext(questionBankSubjectCourse: QuestionBankSubjectCourse) {
                mView.getSubjectCourseByCategoryIdSuccess(questionBankSubjectCourse)
            }

            override fun onError(e: Throwable) {
                // The indicator is hidden before the failure callback runs, so the view reports
                // the error with no spinner left on screen.
                mView.hideProgress()
                mView.getSubjectCourseByCategoryIdFailure(e.message)
            }
        })
    }
}
