package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.ForgetPwdContract
import k6.g_2
import app.rx.RxSchedulers

class ForgetPwdModel : ForgetPwdContract.Model {
    /**
     * The code request goes to the forgot-password SMS endpoint.
     */
    override fun sendSMSCode(phoneNum: String): g_2<SMSCode> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeForgetPwd(phoneNum).o0(RxSchedulers.handleResult<SMSCode>())
    }

    override fun findPassword(
        phoneNum: String,
        yzm: String,
        password: String,
        confirm_password: String
    ): g_2<NoWarpHttpModel> {
        // Unlike the other models, this applies handleNoWarp instead of handleResult, typed
        // to NoWarpHttpModel.
        return ServiceFactory.createCached(LoginApi::class.java)
            .changeOrForgetPwd(phoneNum, yzm, password, confirm_password)
            .o0(RxSchedulers.handleNoWarp<NoWarpHttpModel>())
    }
}
