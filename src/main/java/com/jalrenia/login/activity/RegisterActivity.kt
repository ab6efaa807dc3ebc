/*
 * Runs the phone-number registration screen. onCreate inflates the layout, then initView builds
 * the clickable agreement text and the 60-second timer, and initEvent wires the buttons. The
 * register button checks phone, SMS code and passwords locally before passing them, with the
 * device id and stored push token, to the presenter, which answers through registerSuccess or
 * registerFail. The code button checks only the phone, asks the presenter for an SMS code and
 * starts the countdown at once, without waiting for obtainSMS. The timer lives in timeCount until
 * onDestroy cancels it.
 */
package com.jalrenia.login.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaychang.st.OnTextClickListener
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.login.R
import com.jalrenia.login.mvp.contract.RegisterContract
import com.jalrenia.login.mvp.model.RegisterModel
import com.jalrenia.login.mvp.presenter.RegisterPresenter

import app.core.AppGlobals
import kotlinx.android.synthetic.main.login_ac_register.*
import app.router.NavigationHelper
import com.jaychang.st.SimpleText
import com.jaychang.st.Range
import app.util.DeviceIdUtils
import app.util.RegexUtils
import app.util.ToastUtils

@Route(path = "/login/register")
class RegisterActivity :ToolBarActivity<RegisterPresenter, RegisterModel>(), RegisterContract.View {

    /**
     * Null until initView runs; one instance is created per activity and reused for every code
     * request.
     */
    private var timeCount: TimeCount? = null

    private fun initEvent() {
        findViewById<AppCompatButton>(R.id.ac_register_btn_register)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val smsCode = ac_register_edit_code.text.toString().trim()
                        val pwd = ac_register_edit_pwd.text.toString().trim()
                        val phone = ac_register_edit_phone.text.toString().trim()
                        val pwdVerify = ac_register_edit_verify_pwd.text.toString().trim()
                        // Checks run in this order and stop at the first failure with a toast;
                        // e.g. a valid phone with code "12345" fails the six-character check
                        // before the passwords are looked at.
                        if(TextUtils.isEmpty(phone)){
                            ToastUtils.showShortFormat("请输入手机号")
                            return
                        }
                        if(!RegexUtils.isPhoneNumber(phone)){
                            ToastUtils.showShortFormat("请输入正确的手机号")
                            return
                        }
                        if(TextUtils.isEmpty(smsCode)){
                            ToastUtils.showShortFormat("请输入短信验证码")
                            return
                        }
                        if(smsCode.length!=6){
                            ToastUtils.showShortFormat("短信验证码长度须为6位")
                            return
                        }
                        // Length is measured after trim, so outer spaces don't count: "  abc12  "
                        // becomes 5 characters and is rejected.
                        if(pwd.length<6||pwd.length>20){
                            ToastUtils.showShortFormat("您设置的密码长度须为6-20位，请重新设置")
                            return
                        }
                        if(pwd != pwdVerify){
                            ToastUtils.showShortFormat("密码需与确认密码一致，请重新设置")
                            return
                        }
                        // pwdVerify is sent even though it already equals pwd at this point; the
                        // push token falls back to an empty string when none is stored.
                        mPresenter.register(
                            phone,
                            smsCode,
                                pwd,
                                pwdVerify,
                            DeviceIdUtils.getRawDeviceId(this@RegisterActivity),
                            AppGlobals.mmkvPrefs.getString("umeng_device_token", "")
                        )
                    }
                })

        ac_register_img_btn_login.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(LoginActivity::class.java)
            }
        })


        ac_register_btn_vftc_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = ac_register_edit_phone.text.toString().trim()
                // For a bad number the field is cleared, and neither the SMS request nor the
                // countdown starts.
                if (TextUtils.isEmpty(phone) || !RegexUtils.isPhoneNumber(phone)) {
                    ToastUtils.showShortFormat("手机号不正确，请您重新输入手机号")
                    ac_register_edit_phone.setText("")
                } else {
                    mPresenter.sendSMSCode(phone)
                    // The countdown starts as soon as the request is made; while it runs, onTick
                    // keeps the button unclickable, which blocks repeat requests.
                    timeCount?.start()
                }
            }
        })
    }

    private fun initView() {
        // Each first(...) picks the first occurrence of that string inside the service text, and
        // the calls after it style and bind that span; both spans open the same route, with type 0
        // or 1.
        ac_register_tv_service.text = SimpleText.from(getString(R.string.login_register_service))
            .first(getString(R.string.login_agreement))
            .textColor(R.color.jalrenia_service_agreement)
            .pressedTextColor(R.color.jalrenia_colorAccent)
            .onClick(ac_register_tv_service, object : OnTextClickListener {
                override fun onClicked(clickedText: CharSequence?, info: Range?, userData: Any?) {
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type",0)
                }
            })
            .first(getString(R.string.login_privacy_policy))
            .textColor(R.color.jalrenia_service_agreement)
            .pressedTextColor(R.color.jalrenia_colorAccent)
            .onClick(ac_register_tv_service, object : OnTextClickListener {
                override fun onClicked(clickedText: CharSequence?, info: Range?, userData: Any?) {
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type",1)
                }
            })

        // 60000 ms in total with a tick every 1000 ms; onTick's integer division turns e.g. 59400
        // ms into 59 seconds.
        timeCount = TimeCount(60000L, 1000L)
    }
    /**
     * Only failures are reported; a failed request does not stop a countdown that has already
     * started.
     */
    override fun obtainSMS(isSuccess: Boolean, smsMsg: String?) {
        if (!isSuccess) {
            ToastUtils.showLongFormat(smsMsg)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_ac_register)
        // initView must run before initEvent so that timeCount exists when the code button is
        // first tapped; otherwise timeCount?.start() would skip the countdown without any error.
        initView()
        initEvent()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer's callbacks from writing to the button after the screen is
        // destroyed.
        timeCount?.cancel()
    }
    override fun registerFail(msg: String?) {
        ToastUtils.showShortFormat(msg)
    }
    override fun registerSuccess() {
        ToastUtils.showShortFormat(getString(R.string.login_register_success))
        // Opening the main route and then finishing removes registration from the back stack.
        NavigationHelper.getInstance().navigate("/app/main")
        finish()
    }


    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        // The toolbar's left button behaves like the system back action.
        leftButton?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        return true
    }
    override fun setupToolBarTitle(): String {
        return getString(R.string.login_register_tv_register)
    }

    // Countdown shown on the verification-code button while it is disabled
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Called on every tick, so the label and the blocked click state are set again each
         * second.
         */
        override fun onTick(millisUntilFinished: Long) {
            ac_register_btn_vftc_code.let {
                it.text = getString(R.string.login_text_get_code, millisUntilFinished / 1000)
                it.isClickable = false
            }
        }

        /**
         * Restores the resend label and makes the button clickable again for another request.
         */
        override fun onFinish() {
            ac_register_btn_vftc_code.let {
                it.text = getString(R.string.login_send_again_code)
                it.isClickable = true
            }
        }
    }
}
