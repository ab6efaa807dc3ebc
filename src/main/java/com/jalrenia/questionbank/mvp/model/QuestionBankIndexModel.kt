/*
 * Supplies the subject tab list. Each call builds a cached service for the test server URL and
 * calls its subjects endpoint. It then applies the shared handleResult transformer, so callers
 * receive plain QuestionBankSubjects values.
 */
package com.jalrenia.questionbank.mvp.model

import app.core.AppConstants
import app.network.ServiceFactory
import com.jalrenia.questionbank.QuestionBankApi
import com.jalrenia.questionbank.entity.QuestionBankSubjects
import com.jalrenia.questionbank.mvp.contract.QuestionBankIndexContract

import io.reactivex.Observable

import app.rx.RxSchedulers

class QuestionBankIndexModel : QuestionBankIndexContract.Model {
    override fun getSubjectTabList(): Observable<QuestionBankSubjects> {
        return ServiceFactory.createCachedForUrl(QuestionBankApi::class.java, AppConstants.TEST_SERVER_URL).getQuestionBankSubjects()
            .compose(RxSchedulers.handleResult())
    }
}
