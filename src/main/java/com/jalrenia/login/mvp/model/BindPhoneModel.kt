/*
 * Implements the bind-phone Model by passing each call's arguments unchanged to a matching
 * LoginApi endpoint and returning the composed Observable.
 */
package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.BindPhoneContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * Each call gets the LoginApi service from ServiceFactory and applies RxSchedulers.handleResult before
 * returning.
 */
class BindPhoneModel :BindPhoneContract.Model{
    override fun bindPhone(code: String, phone: String): Observable<UserInfo> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .bindPhone(code, phone).compose(RxSchedulers.handleResult<UserInfo>())
    }

    /**
     * Uses smsVCodeBindPhone, not the register, login or forgot-password SMS endpoints that the
     * sibling models call.
     */
    override fun sendSMSCode(phone: String): Observable<SMSCode> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeBindPhone(phone).compose(RxSchedulers.handleResult<SMSCode>())
    }
}
