package com.jalrenia.mine.mvp.model

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.NoticeStatus
import com.jalrenia.mine.mvp.contract.SettingContract
import k6.g_2
import app.network.ServiceFactory
import app.rx.RxSchedulers

class SettingModel : SettingContract.Model {
    /**
     * Unlike settingSetNotice, this goes through handleResult, so callers receive the NoticeStatus
     * itself rather than the whole response.
     */
    override fun settingNotice(): g_2<NoticeStatus> {
          return ServiceFactory.createCached(MineApi::class.java).settingNotice()
                  .o0(RxSchedulers.handleResult())
    }

    override fun settingSetNotice(status: Int): g_2<NoWarpHttpModel> {
        // Uses handleNoWarp, so the whole NoWarpHttpModel comes back and callers check status_code
        // themselves.
        return ServiceFactory.createCached(MineApi::class.java).settingSetNotice(status)
                .o0(RxSchedulers.handleNoWarp())
    }
}
