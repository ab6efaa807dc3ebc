/*
 * Reads the "subject_order_id" extra from a LearnCourseActivity's launch intent into its
 * mSubjectOrderId, and keeps the field's current value when the extra is missing.
 */
package com.jalrenia.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LearnCourseActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a LearnCourseActivity, and a null target throws at the !! below.
        val substitute = target as LearnCourseActivity?
        substitute!!.mSubjectOrderId = substitute.intent.getIntExtra("subject_order_id", substitute.mSubjectOrderId)
    }
}
