/*
 * Carries an Alipay order string plus a free flag and order id.
 */
package com.jalrenia.common.entity

data class AliPaySignEntity(
        val orderString: String,
        val free: Boolean,
        val order_id: Int)
