/*
 * Immutable record of one course entry: ids, learned and total_hours counts, a type code, time
 * values kept as strings, and a list of TeacherInfo.
 */
package com.jalrenia.mine.entity

import com.jalrenia.common.entity.TeacherInfo

/**
 * As a data class, equality compares all twelve fields, with the teachers list compared element by
 * element.
 */
data class MyCourseInfo(
    val good_id: Int,
    val last_learned: String,
    val evaluation_status: Boolean,
    val learned: Int,
    val name: String,
    val order_id: Int,
    val push_time: String,
    val teachers: List<TeacherInfo>,
    val total_hours:Int,
    val type: Int,
    val sale_time: String,
    val sale_time_left: String
)
