/*
 * Holds an order id, an order string and one WxParamsSign set.
 */
package com.jalrenia.shoppingcart.entity

data class WxAndAliPaySign(
    val order_id: Int,
    val orderString: String,
    val wx_params: WxParamsSign
)
