package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.mvp.contract.ModifyTheNicknameContract
import k6.g_2
import app.rx.RxSchedulers

/**
 * 修改昵称
 */
class ModifyTheNicknameModel : ModifyTheNicknameContract.Model {
    /**
     * A NoWarpHttpModel response goes through handleNoWarp.
     */
    override fun updateNickName(nick_name: String): g_2<NoWarpHttpModel> {
        return ServiceFactory.createCached(MineApi::class.java)
                .updateNickName(nick_name)
                .o0(RxSchedulers.handleNoWarp())
    }
}
