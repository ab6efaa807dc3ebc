/*
 * Response body holding the top-level ExamCourse list under the JSON key "subjects".
 */
package com.jalrenia.questionbank.entity

import com.google.gson.annotations.SerializedName

data class QuestionBankSubjectCourse(
        @SerializedName("subjects") val subjects: List<ExamCourse>
)
