/*
 * Loads the subject tab list and hands it to the view. The subscription is registered with
 * mRxManage, each emitted value goes to the success callback, and an error's message goes to the
 * failure callback.
 */
package com.jalrenia.questionbank.mvp.presenter

import com.jalrenia.questionbank.entity.QuestionBankSubjects
import com.jalrenia.questionbank.mvp.contract.QuestionBankIndexContract

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class QuestionBankIndexPresenter : QuestionBankIndexContract.Presenter() {
    override fun getSubjectTabList() {
        mModel.getSubjectTabList().subscribe(object : Observer<QuestionBankSubjects> {
            // Completion needs no work here because this presenter never shows a progress
            // indicator.
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
            }

            override fun onNext(questionBankSubjects: QuestionBankSubjects) {
                mView.getSubjectTabListSuccess(questionBankSubjects)
            }

            override fun onError(e: Throwable) {
                mView.getSubjectTabListFailure(e.message)
            }
        })
    }
}
