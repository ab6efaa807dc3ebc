/*
 * Screen that collects a phone number and an SMS code and asks the presenter to bind that phone,
 * with the presenter reporting back through the BindPhoneContract.View callbacks below. Requesting
 * a code validates the number, calls sendSMSCode and starts a 60-second TimeCount that relabels
 * and locks the code button. Binding checks the phone and a 6-character code before calling
 * bindPhone. Success opens the main route and closes this screen, while back presses only show a
 * hint, so the screen never closes from the back key.
 */
package com.jalrenia.login.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.login.R
import com.jalrenia.login.mvp.contract.BindPhoneContract
import com.jalrenia.login.mvp.model.BindPhoneModel
import com.jalrenia.login.mvp.presenter.BindPhonePresenter

import app.util.RegexUtils
import app.util.ToastUtils

import app.router.NavigationHelper

@Route(path = "/login/bindphone")
class BindPhoneActivity : ToolBarActivity<BindPhonePresenter, BindPhoneModel>(), BindPhoneContract.View {

    /**
     * Created in onCreate and cancelled in onDestroy, so the countdown stops touching views once
     * the screen is gone.
     */
    private var timeCount: TimeCount? = null

    override fun bindPhoneFail(msg: String?) {
        ToastUtils.showShortFormat(msg)
    }

    /**
     * Navigates to the main route first, then finishes so this screen is removed.
     */
    override fun bindPhoneSuccess() {
        ToastUtils.showShortFormat(getString(R.string.login_bind_phone_success))
        NavigationHelper.getInstance().navigate("/app/main")
        finish()
    }

    /**
     * A successful code request is silent, and only failures show the message. The countdown that
     * was already started keeps running either way.
     */
    override fun obtainSMS(isSuccess: Boolean, smsMsg: String?) {
        if (!isSuccess) {
            ToastUtils.showLongFormat(smsMsg)
        }
    }

    /**
     * super is not called, so the back key shows a reminder and never closes the screen.
     */
    override fun onBackPressed() {
        ToastUtils.showLongFormat(getString(R.string.login_wechat_bing_phone))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_ac_bind_phone)
        // 60000 ms in total with a tick every 1000 ms, which gives roughly one label update per
        // second for a minute.
        timeCount = TimeCount(60000, 1000)
        findViewById<AppCompatButton>(R.id.ac_bind_phone_btn_vftc_code).setOnClickListener {
            val phome = findViewById<AppCompatEditText>(R.id.ac_bind_phone_edit_phone).text.toString().trim()
            // A blank or invalid number clears the field and does not start the countdown.
            if (!TextUtils.isEmpty(phome) && RegexUtils.isPhoneNumber(phome)) {
                mPresenter.sendSMSCode(phome)// 发送验证码
                timeCount?.start()
            } else {
                ToastUtils.showShortFormat("手机号不正确，请您重新输入手机号")
                findViewById<AppCompatEditText>(R.id.ac_bind_phone_edit_phone).setText("")
            }
        }
        findViewById<AppCompatButton>(R.id.ac_bind_phone_btn_bind_phone).setOnClickListener {
            val phome = findViewById<AppCompatEditText>(R.id.ac_bind_phone_edit_phone).text.toString().trim()
            val code = findViewById<AppCompatEditText>(R.id.ac_bind_phone_edit_code).text.toString().trim()
            // The checks run in order and stop at the first failure. For example, a valid phone
            // with the code 12345 is rejected for its length and no request is made.
            if (TextUtils.isEmpty(phome)) {
                ToastUtils.showShortFormat("请输入手机号")
            } else if (!RegexUtils.isPhoneNumber(phome)) {
                ToastUtils.showShortFormat("请输入正确的手机号")
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortFormat("请输入短信验证码")
            } else if (code.length != 6) {
                ToastUtils.showShortFormat("短信验证码长度须为6位")
            } else {
                // The presenter takes the code first, then the phone.
                mPresenter.bindPhone(code, phome)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timeCount?.cancel()
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.login_ac_bing_phone_title)
    }

    /**
     * 自定义验证码倒计时类
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            val button = findViewById<AppCompatButton>(R.id.ac_bind_phone_btn_vftc_code)
            button.text = getString(R.string.login_send_again_code)
            button.isClickable = true
        }

        /**
         * Integer division floors the remaining time, so 42700 ms left shows 42. The button stays
         * unclickable until onFinish restores it.
         */
        override fun onTick(millisUntilFinished: Long) {
            val button = findViewById<AppCompatButton>(R.id.ac_bind_phone_btn_vftc_code)
            button.text = getString(R.string.login_text_get_code, millisUntilFinished / 1000)
            button.isClickable = false
        }

    }
}
