/*
 * Declares the MVP roles for binding a phone number: a View of outcome callbacks, a Presenter base
 * typed over that View and Model, and a Model whose methods match the Presenter's actions and
 * return Observables; bindPhone takes the code before the phone.
 */
package com.jalrenia.login.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.entity.SMSCode
import io.reactivex.Observable

class BindPhoneContract {
    interface View : BaseView {
        fun bindPhoneSuccess()
        fun obtainSMS(isSuccess: Boolean, smsMsg: String?)
        fun bindPhoneFail(msg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun sendSMSCode(phone: String)
        abstract fun bindPhone(code: String, phone: String)
    }

    interface Model : BaseModel {
        fun sendSMSCode(phone: String): Observable<SMSCode>
        fun bindPhone(code: String, phone: String): Observable<UserInfo>
    }
}
