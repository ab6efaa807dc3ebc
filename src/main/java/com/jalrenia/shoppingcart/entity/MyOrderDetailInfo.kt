/*
 * Holds one order's full detail as an immutable data class, nesting the shipping AddressInfo, a
 * CourseDetailInfo for the good and a QQItem.
 */
package com.jalrenia.shoppingcart.entity

import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.QQItem

/**
 * Property names keep snake_case as written, unlike AddressInfo, which maps two keys with
 * SerializedName.
 */
data class MyOrderDetailInfo(
        val address: AddressInfo,
        val create_time: String,
        val discount_price: Double,
        val discount_status: Boolean,
        val good: CourseDetailInfo,
        val have_gift: Boolean,
        val order_code: String,
        val order_id: Int,
        val paid_money: Double,
        val pay_time: String,
        val pay_type: String,
        val spec: String,
        val status: Int,
        val time_left: Int,
        val total_money: Double,
        val qq: QQItem
)
