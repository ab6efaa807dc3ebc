/*
 * Each method receives the PayType, so one callback can serve both routes; the error codes may be
 * null.
 */
package com.jalrenia.pay

/**
 * 支付结果回调: PayUtil reports each payment's outcome here, on the main thread.
 */
interface PayResultCallBack {
    fun onPaySuccess(type: PayType?)

    fun onPayError(type: PayType?, errorCode: String?, rawErrorCode: String?)

    fun onPayCancel(type: PayType?)

    /** The payment is still being processed (its result will come from the server). */
    fun onPayDealing(type: PayType?)
}
