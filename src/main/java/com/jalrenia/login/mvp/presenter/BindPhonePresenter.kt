/*
 * Drives the phone-binding screen: one request sends an SMS code and another binds the phone using
 * that code. Each call subscribes to an Observable from mModel, hands its Disposable to mRxManage,
 * shows progress on subscribe and hides it on either terminal event. A successful bind stores the
 * returned user fields and token in AppGlobals.mmkvPrefs and posts a LoginEvent before the view
 * hears of success.
 */
package com.jalrenia.login.mvp.presenter

import app.core.AppGlobals
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.BindPhoneContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.event.CourseEvents
import com.jalrenia.net.ApiException

class BindPhonePresenter : BindPhoneContract.Presenter() {

    override fun sendSMSCode(phone: String) {
        // RxJava delivers either onComplete or onError, never both, so progress is hidden once per
        // request. When reporting a failure, e.message may be null.
        mModel.sendSMSCode(phone).subscribe(object : Observer<SMSCode> {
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

    override fun bindPhone(code: String, phone: String) {
        mModel.bindPhone(code, phone).subscribe(object : Observer<UserInfo> {
            // Success is signalled on completion rather than in onNext, so the prefs and the event
            // are written first. A stream that completes without emitting an item would still
            // report success.
            override fun onComplete() {
                mView.bindPhoneSuccess()
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onNext(userInfo: UserInfo) {
                AppGlobals.mmkvPrefs.put("isFirstLogin", false)
                AppGlobals.mmkvPrefs.put("userInfoNickName", userInfo.user.nick_name)
                AppGlobals.mmkvPrefs.put("userInfoAvatar", userInfo.user.avatar)
                AppGlobals.mmkvPrefs.put("userInfoPhone", userInfo.user.phone)
                AppGlobals.mmkvPrefs.put("userJwtToken", userInfo.token.access_token)
                AppGlobals.eventBus.post(CourseEvents.LoginEvent(false, userInfo))
            }

            override fun onError(e: Throwable) {
                mView.hideProgress()
                if (e is ApiException) {
                    //接口自定义异常
                    mView.bindPhoneFail(e.message)
                } else {
                    //此处的请求出错信息未处理的
                    mView.bindPhoneFail("操作失败，请重试")
                }
                e.printStackTrace()
            }
        })
    }
}
