/*
 * Carries the same three fields as IndexBannerImgItem, plus good_type, which defaults to -1 when
 * omitted.
 */
package com.jalrenia.sdgbjy.entity

data class IndexBannerItem(
    val img_url: String,
    val view_type: Int,
    val view_value: String,
    val good_type: Int = -1
)
