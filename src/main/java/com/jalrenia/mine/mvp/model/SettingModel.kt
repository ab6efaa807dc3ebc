/*
 * Supplies the settings network calls. Each method builds a MineApi service through
 * ServiceFactory.createCached and returns its Observable for the presenter to subscribe to.
 */
package com.jalrenia.mine.mvp.model

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.NoticeStatus
import com.jalrenia.mine.mvp.contract.SettingContract
import io.reactivex.Observable
import app.network.ServiceFactory
import app.rx.RxSchedulers

class SettingModel : SettingContract.Model {
    override fun settingNotice(): Observable<NoticeStatus> {
          return ServiceFactory.createCached(MineApi::class.java).settingNotice()
                  .compose(RxSchedulers.handleResult())
    }

    override fun settingSetNotice(status: Int): Observable<NoWarpHttpModel> {
        // Uses handleNoWarp rather than handleResult, so the caller receives a NoWarpHttpModel and
        // checks its status_code itself.
        return ServiceFactory.createCached(MineApi::class.java).settingSetNotice(status)
                .compose(RxSchedulers.handleNoWarp())
    }
}
