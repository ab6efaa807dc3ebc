/*
 * Declares the View, Presenter and Model roles for requesting an SMS verification code on its own;
 * the View gets one callback with a success flag and an optional message.
 */
package com.jalrenia.login.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.login.entity.SMSCode
import io.reactivex.Observable

class SmsVCodeContract {
    interface View : BaseView {
        fun requestSMSCode(correct: Boolean, msg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun sendSMSCode(phoneNum: String)
    }

    interface Model : BaseModel {
        fun sendSMSCode(phoneNum: String): Observable<SMSCode>
    }
}
