/*
 * Has the same three fields as AdsX and Discount, as a separate type.
 */
package com.jalrenia.sdgbjy.entity

data class Banner(
    val img_url: String,
    val view_type: Int,
    val view_value: String
)
