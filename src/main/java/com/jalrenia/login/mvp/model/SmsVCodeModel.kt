/*
 * Implements the standalone SMS-code Model by calling LoginApi.smsVCodeLogin on a service fetched
 * from ServiceFactory.createCached, then composing RxSchedulers.handleResult onto the result.
 */
package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.SmsVCodeContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class SmsVCodeModel : SmsVCodeContract.Model {


    override fun sendSMSCode(phoneNum: String): Observable<SMSCode> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeLogin(
                phoneNum
            ).compose(RxSchedulers.handleResult<SMSCode>())
    }
}
