/*
 * Has the same image URL, view_type and view_value shape as Banner and AdsX.
 */
package com.jalrenia.sdgbjy.entity

data class Discount(
    val img_url: String,
    val view_type: Int,
    val view_value: String
)
