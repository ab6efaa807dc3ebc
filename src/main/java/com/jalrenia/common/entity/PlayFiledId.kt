package com.jalrenia.common.entity

import s2.c

/**
 * Defaults of -1 and empty string apply when no value is given.
 */
data class PlayFiledId(
    val good_id: Int = -1,
    val subject_id: Int = -1,
    @c("fileid") val fileId: String = ""
)
