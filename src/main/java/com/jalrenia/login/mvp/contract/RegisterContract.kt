/*
 * Declares the View, Presenter and Model roles for creating an account: an SMS-code request, then
 * registration with that code. The Presenter's actions and the Model's methods share names and
 * parameter lists, with the Model returning Observables.
 */
package com.jalrenia.login.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.entity.SMSCode
import io.reactivex.Observable

class RegisterContract {
    interface View : BaseView {
        fun registerSuccess()
        fun obtainSMS(isSuccess: Boolean, smsMsg: String?)
        fun registerFail(msg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun sendSMSCode(phoneNum: String)
        abstract fun register(
            phone: String,
            code: String,
            password: String,
            confirm_password: String,
            device_id: String,
            device_token: String
        )
    }

    interface Model : BaseModel {
        fun sendSMSCode(phoneNum: String): Observable<SMSCode>
        /**
         * All six parameters are Strings, so a swapped pair still compiles; keep the order phone,
         * code, password, confirm_password, device_id, device_token.
         */
        fun register(
            phone: String,
            code: String,
            password: String,
            confirm_password: String,
            device_id: String,
            device_token: String
        ): Observable<UserInfo>
    }
}
