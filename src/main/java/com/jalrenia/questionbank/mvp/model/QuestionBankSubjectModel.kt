/*
 * Supplies the courses of one subject. Each call builds a cached service for the test server URL
 * and requests the courses for the given id. It then passes the stream through handleResult, so
 * callers receive QuestionBankSubjectCourse values.
 */
package com.jalrenia.questionbank.mvp.model

import app.core.AppConstants
import app.network.ServiceFactory
import com.jalrenia.questionbank.QuestionBankApi
import com.jalrenia.questionbank.entity.QuestionBankSubjectCourse
import com.jalrenia.questionbank.mvp.contract.QuestionBankSubjectContract

import io.reactivex.Observable

import app.rx.RxSchedulers

class QuestionBankSubjectModel : QuestionBankSubjectContract.Model {
    override fun getSubjectCourseByCategoryId(subject_id: String): Observable<QuestionBankSubjectCourse> {
        return ServiceFactory.createCachedForUrl(QuestionBankApi::class.java, AppConstants.TEST_SERVER_URL).getQuestionBankSubjectCourseByCategoryId(subject_id)
            .compose(RxSchedulers.handleResult())
    }
}
