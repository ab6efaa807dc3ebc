package com.jalrenia.questionbank.entity

/**
 * @describe：考试科目数据
 */
data class QuestionBankSubjects(val subjects: List<Subject>)
