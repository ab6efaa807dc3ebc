/*
 * Screen serving both password recovery and password change, chosen by the integer type extra
 * given to startActivity. In the code shown, the type changes only the toolbar title. Both modes
 * check the phone, a 6-character SMS code, the password length and the confirmation before asking
 * ForgetPwdPresenter to reset the password. The code button calls sendSMSCode and starts a
 * 60-second TimeCount countdown. Results return through the ForgetPwdContract.View callbacks,
 * where success shows the server message and goes back.
 */
package com.jalrenia.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.login.R
import com.jalrenia.login.mvp.contract.ForgetPwdContract
import com.jalrenia.login.mvp.model.ForgetPwdModel
import com.jalrenia.login.mvp.presenter.ForgetPwdPresenter

import app.util.RegexUtils
import app.util.ToastUtils

/**
 * 忘记密码，修改密码页面。
 */
@Route(path = "/login/forgetpassword")
class ForgetPwdActivity : ToolBarActivity<ForgetPwdPresenter, ForgetPwdModel>(), ForgetPwdContract.View {

    /**
     * Set from the type extra in initView. Any value other than 0 selects the change-password
     * title.
     */
    private var mType: Int = 0
    private var timeCount: TimeCount? = null

    companion object {
        /**
         * Launches this screen. Pass 0 for forgot-password or 1 for change-password, per the note
         * in initView.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, ForgetPwdActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_ac_forget_pwd)
        initView()
        initEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        timeCount?.cancel()
    }

    override fun setupToolBarTitle(): String {
        return if (mType == 0) getString(R.string.login_forget_pwd) else getString(R.string.login_change_pwd)
    }

    /**
     * The toolbar's left button is wired to onBackPressed, so it behaves like the system back key.
     */
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    /**
     * 初始化数据
     */
    private fun initView() {
        mType = intent.getIntExtra("type", 0)// 0:代表忘记密码，1：修改密码
        timeCount = TimeCount(60000, 1000)
    }

    /**
     * 点击事件
     */
    private fun initEvent() {
        findViewById<AppCompatButton>(R.id.ac_forget_pwd_btn_commit).setOnClickListener {
            // Every field is trimmed, so surrounding spaces never count toward the code or
            // password length.
            val code = findViewById<AppCompatEditText>(R.id.ac_forget_pwd_edit_code).text.toString().trim()
            val pwd = findViewById<AppCompatEditText>(R.id.ac_forget_pwd_edit_pwd).text.toString().trim()
            val phone = findViewById<AppCompatEditText>(R.id.ac_forget_pwd_edit_phone).text.toString().trim()
            val confirmPwd = findViewById<AppCompatEditText>(R.id.ac_forget_pwd_edit_verify_pwd).text.toString().trim()
            if (TextUtils.isEmpty(phone)) {// 手机号必须存在且为正确的手机号码
                ToastUtils.showShortFormat("请输入手机号")
            } else if (!RegexUtils.isPhoneNumber(phone)) {
                ToastUtils.showShortFormat("请输入正确的手机号")
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortFormat("请输入短信验证码")
            } else if (code.length != 6) {
                ToastUtils.showShortFormat("短信验证码长度须为6位")
            } else if (pwd.length < 6 || pwd.length > 20) {
                ToastUtils.showShortFormat("您设置的密码长度须为6-20位，请重新设置")
            } else if (pwd != confirmPwd) {// 密码与确认密码不一致
                ToastUtils.showShortFormat("密码需与确认密码一致，请重新设置")
            } else {
                // Reached only when every check above passes, and all four values go to the
                // presenter.
                mPresenter.findPassword(phone, code, pwd, confirmPwd)
            }
        }
        findViewById<AppCompatButton>(R.id.ac_forget_pwd_btn_vftc_code).setOnClickListener {
            val phone = findViewById<AppCompatEditText>(R.id.ac_forget_pwd_edit_phone).text.toString().trim()
            // Same phone check as the commit button. On failure the phone field is cleared and no
            // countdown starts.
            if (!TextUtils.isEmpty(phone) && RegexUtils.isPhoneNumber(phone)) {
                mPresenter.sendSMSCode(phone)// 发送验证码
                timeCount?.start()
            } else {
                ToastUtils.showShortFormat("手机号不正确，请您重新输入手机号")
                findViewById<AppCompatEditText>(R.id.ac_forget_pwd_edit_phone).setText("")
            }
        }
    }

    /**
     * Shows the server's message, then leaves through onBackPressed to return to the previous
     * screen.
     */
    override fun findPwdSuccess(s: NoWarpHttpModel) {
        ToastUtils.showShortFormat(s.message)
        onBackPressed()
    }

    override fun findPwdFailed(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * Failures show the message, and the countdown keeps running either way.
     */
    override fun obtainSMS(isSuccess: Boolean, smsMsg: String?) {
        if (!isSuccess) {
            ToastUtils.showShortFormat(smsMsg)
        }
    }

    /**
     * Description:自定义验证码倒计时类
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Restores the label and re-enables taps once the 60 seconds run out.
         */
        override fun onFinish() {
            val button = findViewById<AppCompatButton>(R.id.ac_forget_pwd_btn_vftc_code)
            button.text = getString(R.string.login_send_again_code)
            button.isClickable = true
        }

        /**
         * The remaining seconds are floored, so 15999 ms shows 15. Taps stay blocked while the
         * countdown runs.
         */
        override fun onTick(millisUntilFinished: Long) {
            val button = findViewById<AppCompatButton>(R.id.ac_forget_pwd_btn_vftc_code)
            button.text = getString(R.string.login_text_get_code, millisUntilFinished / 1000)
            button.isClickable = false
        }

    }
}
