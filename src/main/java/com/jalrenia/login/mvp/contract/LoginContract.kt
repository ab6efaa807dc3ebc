/*
 * Declares the View, Presenter and Model roles for two ways of signing in: by password or by an
 * SMS code. Both paths send the phone plus device_id and device_token, and both Model calls return
 * an Observable of UserInfo.
 */
package com.jalrenia.login.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.UserInfo
import io.reactivex.Observable

class LoginContract {
    interface View : BaseView {
        fun loginPwdSuccess()
        fun loginCodeSuccess()
        /**
         * Shared by both login paths, so the View cannot tell from this callback alone which one
         * failed.
         */
        fun loginFailed(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun loginLoginPwd(
            phone: String,
            password: String,
            device_id: String,
            device_token: String
        )

        abstract fun loginLoginCode(
            phone: String,
            code: String,
            device_id: String,
            device_token: String
        )
    }

    interface Model : BaseModel {
        fun loginLoginPwd(
            phone: String,
            password: String,
            device_id: String,
            device_token: String
        ): Observable<UserInfo>

        fun loginLoginCode(
            phone: String,
            code: String,
            device_id: String,
            device_token: String
        ): Observable<UserInfo>
    }
}
