/*
 * Identifies a playable file; Gson reads fileId from JSON key fileid.
 */
package com.jalrenia.common.entity

import com.google.gson.annotations.SerializedName

data class PlayFiledId(
    val good_id: Int = -1,
    val subject_id: Int = -1,
    @SerializedName("fileid") val fileId: String = ""
)
