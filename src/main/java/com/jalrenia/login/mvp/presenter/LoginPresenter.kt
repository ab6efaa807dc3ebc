/*
 * Performs the two login flows, by password and by SMS code, and both follow the same path. Each
 * subscribes to mModel, shows progress and registers the Disposable with mRxManage. On the emitted
 * UserInfo it stores the nickname, avatar, phone and access token in AppGlobals.mmkvPrefs, clears
 * isFirstLogin and posts a LoginEvent on AppGlobals.eventBus. Only after the stream completes does
 * the view get loginPwdSuccess or loginCodeSuccess, so the prefs and the listeners are updated
 * before the screen reacts.
 */
package com.jalrenia.login.mvp.presenter

import app.core.AppGlobals
import com.umeng.analytics.MobclickAgent
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.mvp.contract.LoginContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.event.CourseEvents

/**
 * @说明 登录Presenter
 */

class LoginPresenter : LoginContract.Presenter() {

    override fun loginLoginPwd(phone: String, password: String, device_id: String, device_token: String) {
        mModel.loginLoginPwd(phone, password, device_id, device_token).subscribe(object : Observer<UserInfo> {
            override fun onComplete() {
                mView.loginPwdSuccess()
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onNext(userInfo: UserInfo) {
                //友盟主动登录统计
                MobclickAgent.onProfileSignIn(userInfo.user.phone)
                // The bind-phone and register presenters write these same keys in the same way, so
                // a key renamed here must change there too.
                AppGlobals.mmkvPrefs.put("isFirstLogin", false)
                AppGlobals.mmkvPrefs.put("userInfoNickName", userInfo.user.nick_name)
                AppGlobals.mmkvPrefs.put("userInfoAvatar", userInfo.user.avatar)
                AppGlobals.mmkvPrefs.put("userInfoPhone", userInfo.user.phone)
                AppGlobals.mmkvPrefs.put("userJwtToken", userInfo.token.access_token)
                AppGlobals.eventBus.post(CourseEvents.LoginEvent(false, userInfo))
            }

            // Every error, whatever its type, goes to loginFailed with the raw throwable message,
            // which may be null. Unlike register and bind, there is no fallback text.
            override fun onError(e: Throwable) {
                mView.loginFailed(e.message)
                mView.hideProgress()
            }
        })
    }

    override fun loginLoginCode(phone: String, code: String, device_id: String, device_token: String) {
        mModel.loginLoginCode(phone, code, device_id, device_token).subscribe(object : Observer<UserInfo> {
            override fun onComplete() {
                mView.loginCodeSuccess()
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
                mView.loginFailed(e.message)
                mView.hideProgress()
            }
        })
    }
}
