/*
 * Fills IntroWithWebActivity.mUrl from its launch intent extra, and keeps the current value when
 * the extra is missing.
 */
package com.jalrenia.sdgbjy.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `IntroWithWebActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        target as IntroWithWebActivity
        target.mUrl = target.intent.getStringExtra("app_ac_intro_with_web") ?: target.mUrl
    }
}
