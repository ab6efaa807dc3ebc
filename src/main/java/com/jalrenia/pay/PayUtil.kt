/*
 * Holds one IWXAPI and at most one pending WeChat callback as process-wide state. wxPay stores its
 * callback, and the answer arriving through handleWxIntent consumes it, so a second wxPay before
 * the first answer replaces the earlier callback. Alipay needs no shared state: pay runs the
 * blocking PayTask on an io thread and maps its resultStatus on the main thread.
 */
package com.jalrenia.pay

import android.app.Activity
import android.content.Intent

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util.ContextUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 支付工具: WeChat pay goes through the WeChat OpenSDK, whose answer comes back to
 * WXPayEntryActivity; Alipay through Alipay's PayTask on a worker thread. Either way the outcome
 * reaches the caller's PayResultCallBack on the main thread.
 */
object PayUtil {

    private var wxApi: IWXAPI? = null

    /** The callback of the WeChat payment waiting for its answer. */
    private var wxCallBack: PayResultCallBack? = null

    fun initWx(appId: String) {
        // If neither initWx nor wxPay has run, wxApi stays null and handleWxIntent drops WeChat's
        // answer.
        wxApi = WXAPIFactory.createWXAPI(ContextUtils.getContext(), appId, true).apply { registerApp(appId) }
    }

    fun wxPay(activity: Activity, req: PayReq, callBack: PayResultCallBack) {
        // Falls back to an api built from the request's own appId when initWx was not called, and
        // keeps it for later calls.
        val api = wxApi ?: WXAPIFactory.createWXAPI(activity, req.appId, true).also { wxApi = it }
        wxCallBack = callBack
        // When sendReq returns false the request never reached WeChat, so no answer will come; the
        // pending callback is cleared and told at once, with ERR_SENT_FAILED as its code.
        if (!api.sendReq(req)) {
            wxCallBack = null
            callBack.onPayError(PayType.WX, BaseResp.ErrCode.ERR_SENT_FAILED.toString(), null)
        }
    }

    /** Hands WeChat's answer, delivered to WXPayEntryActivity, to the waiting callback. */
    internal fun handleWxIntent(intent: Intent) {
        wxApi?.handleIntent(intent, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) {
            }

            override fun onResp(resp: BaseResp) {
                // With no callback waiting, for example after an answer was already consumed, the
                // answer is dropped. Clearing the callback before dispatch lets each one fire at
                // most once.
                val callBack = wxCallBack ?: return
                wxCallBack = null
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> callBack.onPaySuccess(PayType.WX)
                    BaseResp.ErrCode.ERR_USER_CANCEL -> callBack.onPayCancel(PayType.WX)
                    else -> callBack.onPayError(PayType.WX, resp.errCode.toString(), resp.errStr)
                }
            }
        })
    }

    /**
     * Alipay: orderString is the signed order from the server. resultStatus 9000 is paid, 8000 and
     * 6004 are still being processed, 6001 is cancelled by the user, anything else failed.
     */
    fun pay(activity: Activity, type: PayType, orderString: String, callBack: PayResultCallBack) {
        // payV2 blocks until the Alipay flow returns, so it runs on the io thread. A thrown
        // exception reaches onPayError with a null code and the exception's message.
        Observable.fromCallable { PayTask(activity).payV2(orderString, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (val status = result["resultStatus"]) {
                    "9000" -> callBack.onPaySuccess(type)
                    "8000", "6004" -> callBack.onPayDealing(type)
                    "6001" -> callBack.onPayCancel(type)
                    else -> callBack.onPayError(type, status, result["memo"])
                }
            }, { callBack.onPayError(type, null, it.message) })
    }
}
