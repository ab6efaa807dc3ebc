/*
 * Pairs an order id and a free flag with WxParams, not WxParamsSign.
 */
package com.jalrenia.shoppingcart.entity

data class WxSignEntity(
    val order_id: Int,
    val free:Boolean,
    val wx_params: WxParams
)
