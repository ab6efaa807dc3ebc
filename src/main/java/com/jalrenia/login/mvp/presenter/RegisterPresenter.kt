/*
 * Runs registration by requesting an SMS code and then creating the account with the phone, code,
 * password, confirmation and device identifiers. Both calls subscribe to mModel, add the
 * Disposable to mRxManage and show progress until a terminal event. The registered user is treated
 * as signed in: onNext saves the profile fields and token to AppGlobals.mmkvPrefs and posts a
 * LoginEvent, and registerSuccess follows on completion.
 */
package com.jalrenia.login.mvp.presenter

import app.core.AppGlobals
import com.umeng.analytics.MobclickAgent
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.RegisterContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.event.CourseEvents
import com.jalrenia.net.ApiException

class RegisterPresenter : RegisterContract.Presenter() {


    override fun sendSMSCode(phoneNum: String) {

        mModel.sendSMSCode(phoneNum).subscribe(object : Observer<SMSCode> {
            override fun onComplete() {
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onNext(smsCode: SMSCode) {
                mView.obtainSMS(true, smsCode.code)
            }

            override fun onError(e: Throwable) {
                mView.obtainSMS(false, e.message)
                mView.hideProgress()
            }
        })

    }



    override fun register(phone: String, code: String, password: String, confirm_password: String, device_id: String, device_token: String) {

        mModel.register(phone, code, password, confirm_password, device_id, device_token).subscribe(object : Observer<UserInfo> {
            override fun onComplete() {
                // Reached only after onNext has stored the session, provided the stream emitted an
                // item before completing.
                mView.registerSuccess()
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onNext(userInfo: UserInfo) {
                //友盟主动登录统计
                MobclickAgent.onProfileSignIn(userInfo.user.phone)
                AppGlobals.mmkvPrefs.put("isFirstLogin", false)
                AppGlobals.mmkvPrefs.put("userInfoNickName", userInfo.user.nick_name)
                AppGlobals.mmkvPrefs.put("userInfoAvatar", userInfo.user.avatar)
                AppGlobals.mmkvPrefs.put("userInfoPhone", userInfo.user.phone)
                AppGlobals.mmkvPrefs.put("userJwtToken", userInfo.token.access_token)
                AppGlobals.eventBus.post(CourseEvents.LoginEvent(false, userInfo))
            }

            override fun onError(e: Throwable) {
                mView.hideProgress()
                // ApiException messages are shown as they come. Any other failure, such as a
                // network error, gets the fixed retry text, so the user never sees a raw exception
                // message.
                if (e is ApiException) {
                    //接口自定义异常
                    mView.registerFail(e.message)
                } else {
                    //此处的请求出错信息未处理的
                    mView.registerFail("操作失败，请重试")
                }
                // Printed for both kinds of error, including those whose message was replaced by
                // the fixed text.
                e.printStackTrace()
            }
        })

    }

}
