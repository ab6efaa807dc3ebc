/*
 * Tells a PayResultCallBack which payment route a result belongs to.
 */
package com.jalrenia.pay

/**
 * 支付方式: Alipay or WeChat pay.
 */
enum class PayType {
    ALI, WX
}
