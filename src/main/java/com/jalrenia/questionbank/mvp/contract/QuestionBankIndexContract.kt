/*
 * Declares the view, model and presenter roles for loading the subject tab list. The presenter
 * pulls an observable from the model and reports the outcome to one of the view's two callbacks.
 */
package com.jalrenia.questionbank.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.questionbank.entity.QuestionBankSubjects

import io.reactivex.Observable

class QuestionBankIndexContract {
    interface View : BaseView {
        fun getSubjectTabListSuccess(questionBankSubjects: QuestionBankSubjects)
        /**
         * errorMsg can be null because the presenter passes the throwable's message, which may be
         * absent.
         */
        fun getSubjectTabListFailure(errorMsg: String?)
    }
    interface Model : BaseModel {
        fun getSubjectTabList(): Observable<QuestionBankSubjects>
    }
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getSubjectTabList()
    }
}
