/*
 * Shows a phone-and-password login form and reports its trimmed contents to the host activity on
 * every keystroke. The host must implement FragmentListener, which onAttach checks before keeping
 * it in mFragmentListener. Once the activity is created, initView builds the clickable agreement
 * text and then initEvent wires the watchers and the forgot-password link, so both run only after
 * the layout's synthetic view fields exist. Both edit fields share this fragment as their
 * TextWatcher, so a change in either field sends both values together.
 */
package com.jalrenia.login.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaychang.st.OnTextClickListener
import com.jalrenia.base.BaseLifecycleFragment
import com.jalrenia.login.FragmentListener
import com.jalrenia.login.R
import com.jalrenia.login.activity.ForgetPwdActivity

import com.jaychang.st.SimpleText

import app.router.NavigationHelper

import kotlinx.android.synthetic.main.login_fg_pwd.*

class LoginPwdFragment : BaseLifecycleFragment(), TextWatcher {

    // Set in onAttach to the host activity; while it is null, onTextChanged reports nothing.
    var mFragmentListener: FragmentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fg_pwd, container, false)
    }

    private fun initEvent() {
        fm_login_pwd_edit_phone.addTextChangedListener(this)
        fm_login_pwd_edit_pwd.addTextChangedListener(this)
        // Opens ForgetPwdActivity with 0 as its second argument; activity!! throws if the fragment
        // has no activity when the link is clicked.
        fm_login_pwd_tv_forget_pwd.setOnClickListener { ForgetPwdActivity.startActivity(activity!!, 0) }
    }

    private fun initView() {

        // Agreement type 0 opens the service agreement, 1 the privacy policy
        val serviceString = SimpleText.from(getString(R.string.login_vftc_service_text))
            .first(getString(R.string.login_agreement))
                .textColor(R.color.jalrenia_service_agreement)
                .pressedTextColor(R.color.jalrenia_colorAccent)
                .onClick(fm_login_pwd_tv_service, OnTextClickListener { _, _, _ ->
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 0)
                })
                .first(getString(R.string.login_privacy_policy))
                .textColor(R.color.jalrenia_service_agreement)
                .pressedTextColor(R.color.jalrenia_colorAccent)
                .onClick(fm_login_pwd_tv_service, OnTextClickListener { _, _, _ ->
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 1)
                })

        // Both click spans were registered against this same TextView, so they only respond once
        // this styled text is assigned to it.
        fm_login_pwd_tv_service.text = serviceString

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
        // Fires for either field and always sends an empty third argument, since this form has no
        // code field; for example, a phone of " 138 " and a password of "ab" are reported as
        // "138", "ab", "".
        mFragmentListener?.onLoginFragment(fm_login_pwd_edit_phone.text.toString().trim(), fm_login_pwd_edit_pwd.text.toString().trim(), "")
    }

    companion object {

        fun newInstance(): LoginPwdFragment {
            return LoginPwdFragment()
        }

    }

    override fun loadData() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without FragmentListener fails here with an IllegalArgumentException at attach
        // time, instead of silently getting no input reports.
        if (context !is FragmentListener) {
            throw IllegalArgumentException("Activity must implements FragmentListener")
        }
        mFragmentListener = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
