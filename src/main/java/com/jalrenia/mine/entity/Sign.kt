/*
 * Pairs a fileId with playSign; with Gson, playSign maps to the JSON key psign.
 */
package com.jalrenia.mine.entity

import com.google.gson.annotations.SerializedName

data class Sign (
    val fileId : String,
    @SerializedName("psign")
    val playSign: String
)
