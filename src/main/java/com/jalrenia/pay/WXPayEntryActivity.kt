/*
 * Does no UI work: each delivered intent, first or repeated, goes to PayUtil.handleWxIntent and
 * the activity closes right away.
 */
package com.jalrenia.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Receives WeChat pay's answer (WeChat starts <applicationId>.wxapi.WXPayEntryActivity, an alias
 * of this screen in the manifest) and hands it to PayUtil.
 */
class WXPayEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayUtil.handleWxIntent(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest answer.
        setIntent(intent)
        PayUtil.handleWxIntent(intent)
        finish()
    }
}
