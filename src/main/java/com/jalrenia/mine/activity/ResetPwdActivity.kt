/*
 * Lets the signed-in user change their password: the complete button reads three fields and hands
 * them to ResetPwdPresenter, which answers through resetPwdSuccess or resetPwdFailure. On success
 * the stored preferences and login state are wiped, and the app restarts at the main route in a
 * fresh task, so the user must sign in again.
 */
package com.jalrenia.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.R
import com.jalrenia.mine.mvp.contract.ResetPwdContract
import com.jalrenia.mine.mvp.model.ResetPwdModel
import com.jalrenia.mine.mvp.presenter.ResetPwdPresenter

import app.util.KeyboardUtils
import app.util.ToastUtils

import app.core.AppGlobals

import app.login.LoginHelper

import app.router.NavigationHelper

@Route(path = "/mine/resetpwd")
class ResetPwdActivity : ToolBarActivity<ResetPwdPresenter, ResetPwdModel>(), ResetPwdContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_reset_pwd)

        findViewById<QMUIRoundButton>(R.id.mine_reset_pwd_btn_complete).setOnClickListener {
            // Each field is trimmed, so surrounding spaces never reach the presenter, and the
            // three values are passed in the order current, new, confirm.
            val currentPwd = findViewById<AppCompatEditText>(R.id.mine_reset_pwd_edit_current_pwd).text.toString().trim()
            val newPwd = findViewById<AppCompatEditText>(R.id.mine_reset_pwd_edit_new_pwd).text.toString().trim()
            val confirmPwd = findViewById<AppCompatEditText>(R.id.mine_reset_pwd_edit_confirm_pwd).text.toString().trim()
            mPresenter.resetPwd(currentPwd, newPwd, confirmPwd)
        }
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_reset_pwd)
    }

    override fun resetPwdSuccess(noWarpHttpModel: NoWarpHttpModel) {
        KeyboardUtils.hideSoftInput(this)
        ToastUtils.showShortFormat(noWarpHttpModel.message)
        // Clearing has to come before the flag is written, or the clear would also erase
        // isFirstLogin.
        AppGlobals.mmkvPrefs.clear()
        AppGlobals.mmkvPrefs["isFirstLogin"] = true
        LoginHelper.clearLoginState()
        // NEW_TASK with CLEAR_TASK drops this screen and the rest of the back stack, so Back
        // cannot return to the signed-out session.
        NavigationHelper.navigate("/app/main", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    override fun resetPwdFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

}
