package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.SmsVCodeContract
import k6.g_2
import app.rx.RxSchedulers

class SmsVCodeModel : SmsVCodeContract.Model {


    /**
     * Requests a code from the login SMS endpoint and passes it through handleResult like the
     * other models.
     */
    override fun sendSMSCode(phoneNum: String): g_2<SMSCode> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeLogin(
                phoneNum
            ).o0(RxSchedulers.handleResult<SMSCode>())
    }
}
