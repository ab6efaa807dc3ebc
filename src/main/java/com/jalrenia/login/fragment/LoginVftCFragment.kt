/*
 * Shows a phone-and-SMS-code login form, reports its trimmed contents to the host activity on
 * every keystroke, and asks the presenter to send a code. The send button checks the phone number,
 * calls mPresenter.sendSMSCode and starts a 60-second TimeCount. That timer relabels the button
 * each second and keeps it unclickable until the countdown finishes. The presenter answers through
 * requestSMSCode, which only shows failures. onAttach requires the host to implement
 * FragmentListener, and onActivityCreated runs initView before initEvent so that timeCount exists
 * before the button can be pressed.
 */
package com.jalrenia.login.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaychang.st.OnTextClickListener
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.login.FragmentListener
import com.jalrenia.login.R
import com.jalrenia.login.mvp.contract.SmsVCodeContract
import com.jalrenia.login.mvp.model.SmsVCodeModel
import com.jalrenia.login.mvp.presenter.SmsVCodePresenter

import app.util.RegexUtils
import app.util.ToastUtils

import com.jaychang.st.SimpleText

import app.router.NavigationHelper

import kotlinx.android.synthetic.main.login_fg_vftc.*

class LoginVftCFragment : ToolBarLifecycleFragment<SmsVCodePresenter, SmsVCodeModel>()
        , TextWatcher, SmsVCodeContract.View {

    var mFragmentListener: FragmentListener? = null
    // Created in initView with 60000 ms in total and 1000 ms ticks; while it is still null, the
    // safe call in the click handler starts nothing.
    var timeCount: TimeCount? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fg_vftc, container, false)
    }

    private fun initEvent() {
        fm_login_vftc_edit_phone.addTextChangedListener(this)
        fm_login_vftc_edit_code.addTextChangedListener(this)
        fm_login_vftc_btn_vftc_code.setOnClickListener {
            val phoneNum: String = fm_login_vftc_edit_phone.text.toString().trim()
            // An empty number, or one that RegexUtils rejects, clears the field and shows a toast;
            // in that case no request is sent and the countdown does not start.
            if (TextUtils.isEmpty(phoneNum)
                    || !RegexUtils.isPhoneNumber(phoneNum)) {
                ToastUtils.showShortFormat("手机号不正确，请您重新输入手机号")
                fm_login_vftc_edit_phone.setText("")
            } else {
                mPresenter.sendSMSCode(phoneNum)
                // The countdown starts as soon as the request is issued and does not depend on the
                // reply that later reaches requestSMSCode.
                timeCount?.start()
            }
        }
    }

    // A successful send gives no feedback here; a failure shows msg as a short toast.
    override fun requestSMSCode(correct: Boolean, msg: String?) {
        if (!correct) {
            ToastUtils.showShortFormat(msg)
        }
    }

    private fun initView() {
        // Agreement type 0 opens the service agreement, 1 the privacy policy
        val serviceString = SimpleText.from(getString(R.string.login_vftc_service_text))
            .first(getString(R.string.login_agreement))
                .textColor(R.color.jalrenia_service_agreement)
                .pressedTextColor(R.color.jalrenia_colorAccent)
                .onClick(fm_login_vftc_tv_service, OnTextClickListener { _, _, _ ->
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 0)
                })
                .first(getString(R.string.login_privacy_policy))
                .textColor(R.color.jalrenia_service_agreement)
                .pressedTextColor(R.color.jalrenia_colorAccent)
                .onClick(fm_login_vftc_tv_service, OnTextClickListener { _, _, _ ->
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 1)
                })

        fm_login_vftc_tv_service.text = serviceString
        // 60000 ms with 1000 ms intervals makes the label count down second by second until
        // onFinish; for example, 59990 ms left shows 59.
        timeCount = TimeCount(60000, 1000)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The password slot is always sent empty because this form logs in by code; the phone and
        // the code are both trimmed.
        mFragmentListener?.onLoginFragment(fm_login_vftc_edit_phone.text.toString().trim(), "", fm_login_vftc_edit_code.text.toString().trim())
    }

    companion object {

        fun newInstance(): LoginVftCFragment {
            return LoginVftCFragment()
        }
    }

    override fun loadData() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is the same host check as the password form, so both login fragments can report to
        // one activity through the same callback.
        if (context !is FragmentListener) {
            throw IllegalArgumentException("Activity must implements FragmentListener")
        }
        mFragmentListener = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops further ticks, which write to the button, once the view is gone; a new view
        // gets a new timer in onActivityCreated.
        timeCount?.cancel()
    }

    // This is an inner class so its callbacks can reach the fragment's synthetic button field and
    // getString.
    inner class TimeCount(millis: Long, countDownInter: Long) : CountDownTimer(millis, countDownInter) {

        /**
         * Restores the resend label and makes the button clickable again after the full countdown.
         */
        override fun onFinish() {

            fm_login_vftc_btn_vftc_code.run {
                text = getString(R.string.login_send_again_code)
                isClickable = true
            }
        }

        /**
         * millisUntilFinished / 1000 is integer division, so 4500 ms left shows 4. Each tick also
         * sets isClickable back to false, which keeps the button locked for the whole countdown.
         */
        override fun onTick(millisUntilFinished: Long) {
            fm_login_vftc_btn_vftc_code.run {
                text = getString(R.string.login_text_get_code, millisUntilFinished / 1000)
                isClickable = false
            }
        }

    }

}
