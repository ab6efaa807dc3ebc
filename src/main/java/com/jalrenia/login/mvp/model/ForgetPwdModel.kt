/*
 * Implements the forgot-password Model: each method fetches LoginApi from
 * ServiceFactory.createCached, calls one endpoint with its arguments in order, and composes an
 * RxSchedulers transformer onto the result.
 */
package com.jalrenia.login.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.login.LoginApi
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.ForgetPwdContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class ForgetPwdModel : ForgetPwdContract.Model {
    /**
     * Calls smsVCodeForgetPwd rather than the register, login or bind-phone SMS endpoints used by
     * the sibling models.
     */
    override fun sendSMSCode(phoneNum: String): Observable<SMSCode> {
        return ServiceFactory.createCached(LoginApi::class.java)
            .smsVCodeForgetPwd(phoneNum).compose(RxSchedulers.handleResult<SMSCode>())
    }

    /**
     * The endpoint is changeOrForgetPwd; both passwords are passed on as given, with no equality
     * check here.
     */
    override fun findPassword(
        phoneNum: String,
        yzm: String,
        password: String,
        confirm_password: String
    ): Observable<NoWarpHttpModel> {
        // Unlike the other models, this applies handleNoWarp instead of handleResult, typed
        // to NoWarpHttpModel.
        return ServiceFactory.createCached(LoginApi::class.java)
            .changeOrForgetPwd(phoneNum, yzm, password, confirm_password)
            .compose(RxSchedulers.handleNoWarp<NoWarpHttpModel>())
    }
}
