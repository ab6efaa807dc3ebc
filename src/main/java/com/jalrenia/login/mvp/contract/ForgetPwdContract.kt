/*
 * Declares the View, Presenter and Model roles for resetting a forgotten password by SMS code. The
 * Presenter's actions take the same parameters as the Model's methods, which return Observables.
 */
package com.jalrenia.login.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.login.entity.SMSCode
import io.reactivex.Observable

class ForgetPwdContract {
    interface View : BaseView {
        /**
         * Unlike the bind-phone and register flows, success hands the response object to the View
         * rather than giving a bare signal.
         */
        fun findPwdSuccess(s: NoWarpHttpModel)
        fun findPwdFailed(errorMsg: String?)
        fun obtainSMS(isSuccess: Boolean, smsMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun sendSMSCode(phoneNum: String)
        abstract fun findPassword(
            phoneNum: String,
            yzm: String,
            password: String,
            confirm_password: String
        )
    }

    interface Model : BaseModel {
        fun sendSMSCode(phoneNum: String): Observable<SMSCode>
        fun findPassword(
            phoneNum: String,
            yzm: String,
            password: String,
            confirm_password: String
        ): Observable<NoWarpHttpModel>
    }
}
