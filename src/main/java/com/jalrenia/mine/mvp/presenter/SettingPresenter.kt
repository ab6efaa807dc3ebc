/*
 * Reads and updates the notification setting. settingNotice wraps its request in showProgress and
 * hideProgress and forwards the NoticeStatus. settingSetNotice shows no progress and judges
 * success by status_code. Both register their Disposable with mRxManage.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.entity.NoticeStatus
import com.jalrenia.mine.mvp.contract.SettingContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SettingPresenter : SettingContract.Presenter() {

    /**
     * 获取消息通知配置
     */

    override fun settingNotice() {
        mModel!!.settingNotice().subscribe(object : Observer<NoticeStatus> {
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onComplete() {
                // Only one terminal event arrives, so hideProgress runs once, either here or from
                // onError.
                mView.hideProgress()
            }

            override fun onNext(noticeStatus: NoticeStatus) {
                mView.settingNoticeSuccess(noticeStatus)
            }

            override fun onError(e: Throwable) {
                mView.hideProgress()
                mView.settingNoticeFailure(e.message)
            }

        })
    }

    /**
     * 配置消息通知
     * @param status Int
     */
    override fun settingSetNotice(status: Int) {
        mModel!!.settingSetNotice(status).subscribe(object : Observer<NoWarpHttpModel> {
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
            }
            override fun onNext(t: NoWarpHttpModel) {
                // For example, status_code 200 calls settingSetNoticeSuccess, while any other code
                // passes t.message to settingSetNoticeFailure. The status value that was sent is
                // not echoed back to the view.
                if (t.status_code == 200) {
                    mView.settingSetNoticeSuccess(t)
                } else {
                    mView.settingSetNoticeFailure(t.message)
                }
            }
            override fun onError(e: Throwable) {
                mView.settingSetNoticeFailure(e.message)
            }
            override fun onComplete() {
            }
        })
    }
}
