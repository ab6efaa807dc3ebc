/*
 * Shows one of two legal texts, chosen by an int extra, with a matching toolbar title and a left
 * button that goes back.
 */
package com.jalrenia.login.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.login.R

/**
 * 用户协议 / 隐私政策: extra Login_model_is_service_agreement_type 0 shows the user agreement, 1 the
 * privacy policy.
 */
@Route(path = "/login/isserviceagreement")
class ServiceAgreementActivity : ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>() {

    /**
     * Read from the intent on every use; a missing extra or any value other than 1 selects the
     * user agreement.
     */
    private val isPrivacyPolicy get() = intent.getIntExtra("Login_model_is_service_agreement_type", 0) == 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView comes first so the text view exists, and the same call runs the base
        // toolbar setup.
        setContentView(R.layout.login_ac_service_agreement)
        findViewById<TextView>(R.id.login_ac_service_agreement_tv_content)
            .setText(if (isPrivacyPolicy) R.string.login_privacy_policy_text else R.string.login_agreement_text)
    }

    /**
     * Called by the base class from onPostCreate, after onCreate has run.
     */
    override fun setupToolBarTitle(): String =
        getString(if (isPrivacyPolicy) R.string.login_privacy_policy else R.string.login_agreement)

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener { onBackPressed() }
        return true
    }
}
