/*
 * Wraps a single Boolean notice_status flag in a read-only data class.
 */
package com.jalrenia.mine.entity

data class NoticeStatus(
    val notice_status: Boolean
)
