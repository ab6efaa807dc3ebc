package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.RegisterContract
import k6.g_2
import app.rx.RxSchedulers

class RegisterModel: RegisterContract.Model {
    override fun sendSMSCode(phoneNum: String): g_2<SMSCode> {
        // Registration codes come from their own endpoint, separate from the login and bind-phone
        // ones.
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeRegister(phoneNum).o0(RxSchedulers.handleResult<SMSCode>())
    }

    override fun register(
        phone: String,
        code: String,
        password: String,
        confirm_password: String,
        device_id: String,
        device_token: String
    ): g_2<UserInfo> {
        // Arguments are passed positionally, so their order must stay in step with userRegister's
        // parameters.
        return ServiceFactory.createCached(LoginApi::class.java)
            .userRegister(phone,code,password,confirm_password, device_id, device_token)
            .o0(RxSchedulers.handleResult<UserInfo>())
    }
}
