/*
 * Declares the Retrofit endpoints for the question bank. One endpoint fetches the first-level
 * subjects, and the other fetches the course tree under one subject. Each returns an Observable of
 * the HttpModelData-wrapped response.
 */
package com.jalrenia.questionbank

import com.jalrenia.net.model.HttpModelData
import com.jalrenia.questionbank.entity.QuestionBankSubjectCourse
import com.jalrenia.questionbank.entity.QuestionBankSubjects
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Endpoints return Observable wrappers around HttpModelData responses.
 */
interface QuestionBankApi {
    @GET("subject/getSubjectLevelOne/")
    fun getQuestionBankSubjects(): Observable<HttpModelData<QuestionBankSubjects>>

    /**
     * Sends subjectId as the form-encoded field subject_id.
     */
    @FormUrlEncoded
    @POST("subject/getAllSubjectByLevelOne/")
    fun getQuestionBankSubjectCourseByCategoryId(@Field("subject_id") subjectId: String): Observable<HttpModelData<QuestionBankSubjectCourse>>
}
