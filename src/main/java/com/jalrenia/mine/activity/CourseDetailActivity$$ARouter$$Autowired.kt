package com.jalrenia.mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseDetailActivity$$ARouter$$Autowired`: ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as CourseDetailActivity
        // Reads the lesson id from the launch extra "courselessonid"; it keeps its default when the
        // extra is absent (a link carries the id in its query instead).
        target.mOnLineLessonId = target.intent.getStringExtra("courselessonid") ?: target.mOnLineLessonId
    }
}
