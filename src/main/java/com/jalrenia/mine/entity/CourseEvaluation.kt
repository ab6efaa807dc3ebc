/*
 * Pairs a tag string with an isSelect flag that starts false and can be changed in place, which
 * also changes equals and hashCode.
 */
package com.jalrenia.mine.entity

data class CourseEvaluation(
    val tag: String,
    var isSelect: Boolean = false
)
