/*
 * Holds a flat order summary that shares most scalar fields with MyOrderDetailInfo but names the
 * good only by good_name.
 */
package com.jalrenia.shoppingcart.entity

data class MyOrderInfo(
    val create_time: String,
    val good_name: String,
    val order_code: String,
    val order_id: Int,
    val paid_money: Double,
    val pay_type: String,
    val spec: String,
    val status: Int,
    val time_left: Int,
    val total_money: Double
)
