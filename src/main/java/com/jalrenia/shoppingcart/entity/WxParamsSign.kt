/*
 * Same fields as WxParams, but a separate type, so neither converts to the other.
 */
package com.jalrenia.shoppingcart.entity

data class WxParamsSign(
    val noncestr: String,
    val `package`: String,
    val prepayid: String,
    val sign: String,
    val timestamp: Int
)
