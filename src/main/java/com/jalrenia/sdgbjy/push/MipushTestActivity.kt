package com.jalrenia.sdgbjy.push

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.umeng.message.UmengNotifyClickActivity
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.entity.UmengBody

import app.core.AppGlobals

import app.event.CourseEvents
import app.router.NavigationHelper

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

/**
 * 点击推送通知后打开的页面
 */
class MipushTestActivity : UmengNotifyClickActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_mipush)
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)

        val body = intent.getStringExtra("body")

        val message = Gson().fromJson(body, UmengBody::class.java)

        // custom is optional. Only when it is present is it parsed as JSON and its goodId posted
        // as a course event; a custom that is no JSON or has no goodId posts nothing.
        if (!TextUtils.isEmpty(message.body.custom)) {
            try {
                val json = JSONObject(message.body.custom)
                val courseId = json.getString("goodId")
                AppGlobals.eventBus.postSticky(
                    CourseEvents.UMengPushEvent(courseId))
            } catch (e: JSONException) {
            }
        }
        // Always opens the splash route in a new task and closes this page, whether or not a
        // course id was posted.
        NavigationHelper.getInstance()
            .navigate("/app/splash", Intent.FLAG_ACTIVITY_NEW_TASK)
        finish()
    }
}
