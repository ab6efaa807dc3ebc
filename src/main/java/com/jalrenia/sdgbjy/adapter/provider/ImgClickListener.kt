/*
 * On tap, logs an "enter_mini_app" analytics event, then checks whether WeChat is installed. If it
 * is, it shows a short toast and asks the WeChat SDK to launch the released mini program.
 * Otherwise it shows a long toast asking the user to install WeChat. The event is logged in both
 * cases, before the check.
 */
package com.jalrenia.sdgbjy.adapter.provider

import android.view.View
import app.util.ToastUtils
import app.util.WeChatUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.jalrenia.sdgbjy.R

class ImgClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        MobclickAgent.onEvent(
            itemView.context,
            "enter_mini_app"
        )
        // Opens the WeChat mini program, or asks to install WeChat first
        if (WeChatUtils.isWeChatInstalled(itemView.context)) {
            ToastUtils.showShortFormat(itemView.context.getString(R.string.common_navigation_we_chat_mini_program))
            // A fresh API object is created on each tap, bound to the app id, and used only for
            // this one request.
            val msgApi: IWXAPI = WXAPIFactory.createWXAPI(
                itemView.context,
                "YOUR_WECHAT_APP_ID"
            )
            val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            // Targets the published release of the mini program, not a test or preview build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            // The toast has already been shown, whatever the outcome of this request.
            msgApi.sendReq(req)
        } else {
            ToastUtils.showLongFormat(itemView.context.getString(R.string.common_install_we_chat))
        }
    }
}
