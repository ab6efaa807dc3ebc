/*
 * Sends a password change to MineApi and returns the composed response.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.mvp.contract.ResetPwdContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 重置密码
 */
class ResetPwdModel : ResetPwdContract.Model {
    /**
     * All three passwords are sent unchanged; password and confirm_password are not compared here.
     */
    override fun resetPwd(old_password: String, password: String, confirm_password: String)
            : Observable<NoWarpHttpModel> {
        // A NoWarpHttpModel response goes through handleNoWarp.
        return ServiceFactory.createCached(MineApi::class.java)
                .resetPwd(old_password, password, confirm_password)
                .compose(RxSchedulers.handleNoWarp())
    }
}
