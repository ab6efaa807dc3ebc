/*
 * Fills CourseEvaluationActivity's autowired fields from its launching intent. It first looks up
 * the ARouter serialization service, then reads the order id and the room id, each under its route
 * key. A field keeps its current value when its extra is absent.
 */
package com.jalrenia.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseEvaluationActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is handed any other object.
        val substitute = target as CourseEvaluationActivity
        substitute.mOrderId = substitute.intent.getIntExtra("mine_ac_course_evaluation", substitute.mOrderId)
        substitute.mRoomId = substitute.intent.getIntExtra("mine_ac_tlc_room_id", substitute.mRoomId)
    }
}
