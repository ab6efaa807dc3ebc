/*
 * Implements the registration Model: each method fetches LoginApi through
 * ServiceFactory.createCached, calls one endpoint and composes RxSchedulers.handleResult, typed to
 * the contract's return type.
 */
package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.RegisterContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class RegisterModel: RegisterContract.Model {
    override fun sendSMSCode(phoneNum: String): Observable<SMSCode> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeRegister(phoneNum).compose(RxSchedulers.handleResult<SMSCode>())
    }

    /**
     * All six arguments go to userRegister by position, in contract order; password and
     * confirm_password are not compared here.
     */
    override fun register(
        phone: String,
        code: String,
        password: String,
        confirm_password: String,
        device_id: String,
        device_token: String
    ): Observable<UserInfo> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .userRegister(phone,code,password,confirm_password, device_id, device_token)
            .compose(RxSchedulers.handleResult<UserInfo>())
    }
}
