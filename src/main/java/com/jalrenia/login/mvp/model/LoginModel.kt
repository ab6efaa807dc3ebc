/*
 * Implements the login Model with one LoginApi call per sign-in method, each getting the service
 * from ServiceFactory.createCached on every call and composing RxSchedulers.handleResult into an
 * Observable of UserInfo.
 */
package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.LoginApi
import com.jalrenia.login.mvp.contract.LoginContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class LoginModel : LoginContract.Model {
    /**
     * Passes the password, device_id and device_token to userLoginPwd without checking them for
     * blanks.
     */
    override fun loginLoginPwd(
        phone: String,
        password: String,
        device_id: String,
        device_token: String
    ): Observable<UserInfo> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .userLoginPwd(phone, password, device_id, device_token)
            .compose(RxSchedulers.handleResult<UserInfo>())
    }

    override fun loginLoginCode(
        phone: String, code: String, device_id: String, device_token: String
    ): Observable<UserInfo> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .userLoginCode(phone, code, device_id, device_token)
            .compose(RxSchedulers.handleResult<UserInfo>())
    }

}
