/*
 * Declares the roles for loading the courses of one subject. The presenter passes the subject id
 * to the model's observable and reports either the course data or an error message to the view.
 */
package com.jalrenia.questionbank.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.questionbank.entity.QuestionBankSubjectCourse

import io.reactivex.Observable

class QuestionBankSubjectContract {
    interface View : BaseView {
        fun getSubjectCourseByCategoryIdSuccess(questionBankSubjectCourse: QuestionBankSubjectCourse)
        fun getSubjectCourseByCategoryIdFailure(errorMsg: String?)
    }
    interface Model : BaseModel {
        /**
         * subject_id is forwarded unchanged to the API request.
         */
        fun getSubjectCourseByCategoryId(subject_id: String): Observable<QuestionBankSubjectCourse>
    }
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getSubjectCourseByCategoryId(subject_id: String)
    }
}
