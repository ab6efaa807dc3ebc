/*
 * Settings screen with three actions: a manual upgrade check, a message-notification switch saved
 * through SettingPresenter, and a confirmed sign-out. On creation the presenter loads the current
 * notification status, and settingNoticeSuccess positions the switch from it; each switch change
 * is sent back as 1 or 0. Sign-out ends the analytics profile, wipes stored preferences and login
 * state, revokes WeChat authorization and restarts the app at the main route in a new task.
 * Presenter failures are shown as short toasts.
 */
package com.jalrenia.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.NoticeStatus
import com.jalrenia.mine.mvp.contract.SettingContract
import com.jalrenia.mine.mvp.model.SettingModel
import com.jalrenia.mine.mvp.presenter.SettingPresenter

import app.util.CallUtils
import app.util.ToastUtils

import app.core.AppGlobals

import app.login.LoginHelper

import app.router.NavigationHelper

@Route(path = "/mine/setting")
class SettingActivity : ToolBarActivity<SettingPresenter, SettingModel>(), SettingContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_setting)

        // Requests the saved notification status; the switch is positioned only when
        // settingNoticeSuccess arrives.
        mPresenter.settingNotice()

        findViewById<LinearLayoutCompat>(R.id.mine_ac_setting_ll_update_version).setOnClickListener {
            // The two flags as passed ask for a user-requested check that is not silent.
            Beta.checkUpgrade(true, false)
        }

        // Each change is sent straight to the presenter as 1 for on or 0 for off, and the result
        // comes back through settingSetNoticeSuccess or settingSetNoticeFailure.
        findViewById<SwitchCompat>(R.id.mine_ac_setting_switch_message_notification).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mPresenter.settingSetNotice(1)
            } else {
                mPresenter.settingSetNotice(0)
            }
        }

        findViewById<QMUIRoundButton>(R.id.mine_ac_setting_btn_quit_login).setOnClickListener {
            CallUtils.showConfirmDialog(supportFragmentManager,
                    "提示", "确定要退出当前账号吗？",
                    "确定", "取消", false,
                    { dialog, _ ->
                        dialog.dismiss()
                        // Runs only after the user confirms, and the analytics profile is signed
                        // off before local state is wiped.
                        MobclickAgent.onProfileSignOff()
                        AppGlobals.mmkvPrefs.clear()
                        // Written after the clear so that the flag survives it.
                        AppGlobals.mmkvPrefs["isFirstLogin"] = true
                        LoginHelper.clearLoginState()
                        // The WeChat authorization is revoked asynchronously, and every callback
                        // is empty, so the navigation below does not wait for its outcome.
                        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {

                            }

                            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                            }

                            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

                            }

                            override fun onStart(platform: SHARE_MEDIA?) {

                            }

                        })
                        // Starting the main route in a cleared task removes this screen and the
                        // rest of the signed-in back stack.
                        NavigationHelper.navigate("/app/main", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    },
                    { dialog, _ ->
                        dialog.dismiss()
                    })
        }
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_setting)
    }

    override fun settingNoticeSuccess(noticeStatus: NoticeStatus) {
        // notice_status is used directly as the checked state.
        findViewById<SwitchCompat>(R.id.mine_ac_setting_switch_message_notification).isChecked = noticeStatus.notice_status
    }

    override fun settingNoticeFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * The result is ignored, and the switch keeps the position the user chose; a failed save is
     * told with its message.
     */
    override fun settingSetNoticeSuccess(noWarpHttpModel: NoWarpHttpModel) {

    }

    override fun settingSetNoticeFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

}
