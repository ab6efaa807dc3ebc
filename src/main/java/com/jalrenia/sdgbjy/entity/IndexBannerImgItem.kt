/*
 * Holds three immutable values: an image URL string, an integer view_type and a string view_value.
 */
package com.jalrenia.sdgbjy.entity

data class IndexBannerImgItem(
    val img_url: String,
    val view_type: Int,
    val view_value: String
)
