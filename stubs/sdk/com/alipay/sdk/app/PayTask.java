/*
 * Stand-in for the Alipay SDK's PayTask (billing, not rebuilt; the SDK is not served). It takes no
 * money and opens no Alipay app: every payment answers unpaid (resultStatus 4000, payment failed).
 * An order becomes paid only when the server hears so from the payment gateway.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * Ignores the activity, which the library's PayTask uses to start the payment.
     */
    public PayTask(Activity activity) {
    }

    /** Pays the signed order; answers resultStatus, memo and result as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }
}
