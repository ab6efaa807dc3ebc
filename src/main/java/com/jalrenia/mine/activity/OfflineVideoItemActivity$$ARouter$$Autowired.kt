/*
 * Fills OfflineVideoItemActivity's subject id from the "subject_id" int extra when ARouter injects
 * it, and on each call looks up ARouter's SerializationService into a field.
 */
package com.jalrenia.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `OfflineVideoItemActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw ClassCastException.
        val target = `object` as OfflineVideoItemActivity
        // A missing "subject_id" extra keeps the current value of mSubjectId, which defaults to 0.
        target.mSubjectId = target.intent.getIntExtra("subject_id", target.mSubjectId)
    }
}
