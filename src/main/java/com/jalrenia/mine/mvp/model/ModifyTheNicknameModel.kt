/*
 * Sends a nickname change to MineApi and returns the composed response for the presenter.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.mvp.contract.ModifyTheNicknameContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 修改昵称
 */
class ModifyTheNicknameModel : ModifyTheNicknameContract.Model {
    /**
     * A NoWarpHttpModel response goes through handleNoWarp.
     */
    override fun updateNickName(nick_name: String): Observable<NoWarpHttpModel> {
        // The nickname is passed unchanged; no trimming or length check happens here, so an empty
        // string reaches the endpoint as is.
        return ServiceFactory.createCached(MineApi::class.java)
                .updateNickName(nick_name)
                .compose(RxSchedulers.handleNoWarp())
    }
}
