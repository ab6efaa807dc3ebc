/*
 * Holds one discount coupon; only ischeck can change after construction.
 */
package com.jalrenia.common.entity

data class DiscountCoupon(
    val id: Int,
    val price: Int,
    val discountCouponStatus: Int,
    val startTime: String,
    val endTime: String,
    var ischeck: Boolean
)
