/*
 * Five payment parameters; `package` needs backticks because it is a Kotlin keyword.
 */
package com.jalrenia.shoppingcart.entity

data class WxParams(
    val noncestr: String,
    val `package`: String,
    val prepayid: String,
    val sign: String,
    val timestamp: Int
)
