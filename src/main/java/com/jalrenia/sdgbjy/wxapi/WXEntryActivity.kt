/*
 * Creates a WeChat api, hands it each incoming intent and receives the parsed answer in onResp.
 * Anything but a successful SendAuth answer closes the screen at once. A success sends the code to
 * the server, and the activity finishes after every outcome of that call, once it has stored the
 * token and routed the user.
 */
package com.jalrenia.sdgbjy.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.R

import app.core.AppGlobals
import app.event.CourseEvents
import app.network.ServiceFactory
import app.router.NavigationHelper
import app.rx.RxSchedulers
import app.util.ToastUtils

/**
 * WeChat starts <applicationId>.wxapi.WXEntryActivity with its answer to LoginActivity's SendAuth
 * request. The code in it is exchanged for the account at api/wechat/login: an account with a phone
 * is logged in as LoginPresenter does; one without goes on to bind a phone first.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Keeps getIntent current for this re-delivered answer.
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Any other answer type, or an auth answer with a code other than ERR_OK, such as a user
        // cancel, only closes the screen.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wechatLogin(resp.code)
        } else {
            finish()
        }
    }

    private fun wechatLogin(code: String) {
        ServiceFactory.createCached(AppApi::class.java)
            .wechatLogin(code)
            .compose(RxSchedulers.handleResult())
            .subscribe({ userInfo ->
                AppGlobals.mmkvPrefs.put("userJwtToken", userInfo.token.access_token)
                // The token is stored before the phone check, so the bind-phone screen starts with
                // it already saved.
                if (TextUtils.isEmpty(userInfo.user.phone)) {
                    NavigationHelper.getInstance().navigate("/login/bindphone")
                } else {
                    // Profile fields are cached and the LoginEvent is posted only for an account
                    // with a phone; the phone-less path leaves isFirstLogin and the profile
                    // unchanged.
                    AppGlobals.mmkvPrefs.put("isFirstLogin", false)
                    AppGlobals.mmkvPrefs.put("userInfoNickName", userInfo.user.nick_name)
                    AppGlobals.mmkvPrefs.put("userInfoAvatar", userInfo.user.avatar)
                    AppGlobals.mmkvPrefs.put("userInfoPhone", userInfo.user.phone)
                    AppGlobals.eventBus.post(CourseEvents.LoginEvent(false, userInfo))
                    ToastUtils.showShortFormat(getString(R.string.login_success))
                    NavigationHelper.getInstance().navigate("/app/main")
                }
                // Finishing in both branches takes this screen off the back stack after the
                // navigation.
                finish()
            }, { e ->
                ToastUtils.showShortFormat(e.message)
                // On an error nothing is stored; only the error's message is shown.
                finish()
            })
    }
}
