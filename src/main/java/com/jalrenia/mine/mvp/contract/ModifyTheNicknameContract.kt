/*
 * Declares the nickname update: the Model returns an Observable of NoWarpHttpModel, the Presenter
 * exposes the same call, and the View gets a success callback or a failure whose message may be
 * null.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import io.reactivex.Observable

/**
 * 修改昵称
 */
class ModifyTheNicknameContract {
    interface Model : BaseModel {
        fun updateNickName(nick_name: String): Observable<NoWarpHttpModel>
    }

    interface View : BaseView {
        fun updateNickNameSuccess(noWarpHttpModel: NoWarpHttpModel)

        fun updateNickNameFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun updateNickName(nick_name: String)
    }
}
