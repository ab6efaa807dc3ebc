/*
 * Declares the password change, which sends the old password, the new password and its
 * confirmation in one call. The Model returns an Observable of NoWarpHttpModel, and the View gets
 * a success callback or a failure with a message that may be null.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import io.reactivex.Observable

class ResetPwdContract {
    interface Model : BaseModel {
        fun resetPwd(old_password: String, password: String, confirm_password: String)
                : Observable<NoWarpHttpModel>
    }

    interface View : BaseView {
        fun resetPwdSuccess(noWarpHttpModel: NoWarpHttpModel)

        fun resetPwdFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun resetPwd(old_password: String, password: String, confirm_password: String)
    }
}
