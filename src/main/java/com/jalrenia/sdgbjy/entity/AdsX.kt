/*
 * Holds an image URL, an integer view_type and a string view_value.
 */
package com.jalrenia.sdgbjy.entity

data class AdsX(
    val img_url: String,
    val view_type: Int,
    val view_value: String
)
