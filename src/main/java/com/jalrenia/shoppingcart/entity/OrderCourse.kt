/*
 * Immutable record for one course in an order, holding text fields, a gift flag, a gift list that
 * may be null, hours, sale timing and an integer type.
 */
package com.jalrenia.shoppingcart.entity

import com.jalrenia.common.entity.GiftName

data class OrderCourse(
    val courseName: String,
    val coursePushTime: String,
    val courseSpecs: String,
    val coursePrice: String,
    val courseGiftStatus: Boolean,
    val giftList: List<GiftName>?,
    val total_hours: Int,
    val sale_time: String,
    val sale_time_left: String,
    val img_url: String,
    val type: Int
)
