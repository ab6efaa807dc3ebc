/*
 * Declares the notification setting calls: settingNotice reads the current NoticeStatus with no
 * arguments, and settingSetNotice writes a new status as an Int. Each call has its own Presenter
 * trigger and View success and failure pair, so reads and writes are handled apart.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.entity.NoticeStatus
import io.reactivex.Observable

/**
 * 设置
 */
class SettingContract {
    interface Model : BaseModel {
        fun settingNotice(): Observable<NoticeStatus>

        fun settingSetNotice(status: Int): Observable<NoWarpHttpModel>
    }

    interface View : BaseView {
        fun settingNoticeSuccess(noticeStatus: NoticeStatus)

        fun settingNoticeFailure(errorMsg: String?)

        fun settingSetNoticeSuccess(noWarpHttpModel: NoWarpHttpModel)

        fun settingSetNoticeFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun settingNotice()

        abstract fun settingSetNotice(status: Int)
    }
}
