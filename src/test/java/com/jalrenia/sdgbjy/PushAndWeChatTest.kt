/*
 * Drives two ways into the app under Robolectric: a tap on a push notification and an answer from
 * WeChat to a login request. clickPush builds the push click activity with a message JSON, quoting
 * the custom field into it. The push tests then open the main screen and drain every app screen
 * started since then through screensStarted. weChatAnswers sends a SendAuth response through the
 * WeChat SDK's channel, checks that the resulting intent resolves to WXEntryActivity and builds
 * that activity. weChatUserBindsThePhone chains it with the bind-phone screen and the SMS code
 * that the server records, and the login tests build on it.
 */
package com.jalrenia.sdgbjy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.core.AppGlobals
import androidx.viewpager.widget.ViewPager
import app.router.NavigationHelper
import com.jalrenia.login.activity.BindPhoneActivity
import com.jalrenia.login.activity.LoginActivity
import com.jalrenia.mine.activity.ResetPwdActivity
import com.jalrenia.mine.activity.CourseDetailActivity
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.sdgbjy.activity.SplashActivity
import com.jalrenia.sdgbjy.push.MipushTestActivity
import com.jalrenia.sdgbjy.wxapi.WXEntryActivity
import com.jalrenia.test.AppTest
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PushAndWeChatTest : AppTest() {
    /**
     * A getter, so each read returns the application of the test that is running now, not one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call pops one intent off the shadow application's queue of started activities, so
     * reading an intent also consumes it; it returns null once the queue is empty.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** The push channel opens its click activity with the message as the "body" extra. */
    private fun clickPush(custom: String) = Robolectric.buildActivity(MipushTestActivity::class.java, Intent().putExtra("body",
        """{"body":{"after_open":"go_custom","custom":${JSONObject.quote(custom)},"title":"新课","text":"开课了"},"display_type":"notification","msg_id":"m1"}"""))
        .setup().get()

    /** The app's own screens started since the last look (the main screen also asks for permissions). */
    private fun screensStarted() = generateSequence { started() }.filter { it.component != null }.toList()

    /**
     * Runs MainActivity through setup; the push tests call this after the click and then read what
     * it and any live main screens started.
     */
    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** WeChat, after its user agreed, answers the app's SendAuth request through the SDK's channel (marked as WeChat's). */
    private fun weChatAnswers(code: String): WXEntryActivity {
        // The code comes from the caller; the tests pass one issued by server.wechatAuthorize for
        // an openid and a nickname, so the server knows it when the app uses it.
        val answer = SendAuth.Resp().apply { this.code = code; state = "wechat_sdk_demo_test" }
        // Under Robolectric the start that the SDK makes is only recorded, not run, so started()
        // below picks up its intent.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            // The same token string is added again as the wx_token_key extra on the recorded
            // intent before that intent is delivered.
            token = "com.tencent.mm.openapi.token"
            bundle = Bundle().also { answer.toBundle(it) }
        })
        val intent = started()!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        // Resolving through the manifest makes a renamed or unregistered entry activity fail here,
        // not in a later step.
        assertEquals(WXEntryActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // Callers wait for this activity to finish, which marks that it has handled the answer.
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }

    // Main screens of earlier tests stay alive in this JVM and may take the push event first (each
    // opening the course), so the screens are looked at together from the click on.
    @Test
    fun pushClickOpensTheAppThenThatCourseOnce() {
        // The click activity is expected to be finishing at once, having passed the message on.
        assertTrue(clickPush("""{"goodId":"2"}""").isFinishing)
        openMain()
        // Grouping by class merges the CourseDetailActivity starts made by each live main screen
        // into one key; the next checks require every one of them to carry courselessonid "2",
        // taken from goodId.
        val screens = screensStarted().groupBy { it.component!!.className }
        assertEquals(setOf(SplashActivity::class.java.name, CourseDetailActivity::class.java.name), screens.keys)
        assertEquals(setOf("2"), screens.getValue(CourseDetailActivity::class.java.name).map { it.getStringExtra("courselessonid") }.toSet())
        // A second main screen must start nothing, so the push's course opens once and not again
        // for each new main screen.
        openMain()
        assertEquals(emptyList<Intent>(), screensStarted())
    }

    @Test
    fun pushWithoutGoodIdOnlyOpensTheApp() {
        // An empty custom string is quoted as "" in the JSON, and only the splash screen follows.
        assertTrue(clickPush("").isFinishing)
        openMain()
        assertEquals(listOf(SplashActivity::class.java.name), screensStarted().map { it.component!!.className })
    }

    @Test
    fun pushWhoseCustomDataIsNoCourseOnlyOpensTheApp() {
        // A JSON object without goodId and plain non-JSON text are both accepted; each click leads
        // to one SplashActivity, which is why two are expected.
        assertTrue(clickPush("""{"url":"https://example.com"}""").isFinishing)
        assertTrue(clickPush("新课上线").isFinishing)
        openMain()
        assertEquals(listOf(SplashActivity::class.java.name, SplashActivity::class.java.name), screensStarted().map { it.component!!.className })
    }

    /**
     * The number that gets bound, later read back as the stored phone and used for the password
     * login.
     */
    private val phone = "13912345678"

    /** A new WeChat user's first login, binding [phone], up to the main screen it opens. */
    private fun weChatUserBindsThePhone() {
        val first = weChatAnswers(server.wechatAuthorize("openid-1", "微信学员"))
        waitFor { first.isFinishing }
        assertTrue(AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true))
        // The intent that the WeChat entry started is used to build BindPhoneActivity.
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, started()).setup().get()
        bind.findViewById<EditText>(R.id.ac_bind_phone_edit_phone).setText(phone)
        bind.findViewById<View>(R.id.ac_bind_phone_btn_vftc_code).performClick()
        // The server records SMS codes by phone and purpose; this wait ends once the send-code
        // click has reached it.
        waitFor { server.lastSmsCode(phone, "bind_phone") != null }
        bind.findViewById<EditText>(R.id.ac_bind_phone_edit_code).setText(server.lastSmsCode(phone, "bind_phone"))
        bind.findViewById<View>(R.id.ac_bind_phone_btn_bind_phone).performClick()
        waitFor { bind.isFinishing }
        // A successful bind ends by starting MainActivity.
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun weChatLoginBindsAPhoneTheFirstTimeThenLogsIn() {
        weChatUserBindsThePhone()
        // Clearing the prefs drops the stored login, so the second answer for the same openid goes
        // through login again, this time for an account that is already bound.
        AppGlobals.mmkvPrefs.clear()

        val again = weChatAnswers(server.wechatAuthorize("openid-1", "微信学员"))
        waitFor { again.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        // After this login the prefs hold the bound phone and the WeChat nickname, and
        // isFirstLogin is false.
        assertFalse(AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true))
        assertEquals(phone, AppGlobals.mmkvPrefs.getString("userInfoPhone"))
        assertEquals("微信学员", AppGlobals.mmkvPrefs.getString("userInfoNickName"))
    }

    /** A WeChat-made account has no password: changing it, or a password login to its phone, is refused as a wrong one. */
    @Test
    fun weChatAccountHasNoPasswordToMatch() {
        weChatUserBindsThePhone()
        // The router records a start for the reset screen, and the test builds ResetPwdActivity
        // from that intent.
        NavigationHelper.getInstance().navigate("/mine/resetpwd")
        val reset = Robolectric.buildActivity(ResetPwdActivity::class.java, started()).setup().get()
        reset.findViewById<EditText>(R.id.mine_reset_pwd_edit_current_pwd).setText("secret1")
        reset.findViewById<EditText>(R.id.mine_reset_pwd_edit_new_pwd).setText("secret2")
        reset.findViewById<EditText>(R.id.mine_reset_pwd_edit_confirm_pwd).setText("secret2")
        reset.findViewById<View>(R.id.mine_reset_pwd_btn_complete).performClick()
        // Any current password is refused, because the account has none.
        waitFor { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Page 1 of the login pager is the password form; its fields are only filled in after it
        // is selected.
        login.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        login.findViewById<EditText>(R.id.fm_login_pwd_edit_phone).setText(phone)
        login.findViewById<EditText>(R.id.fm_login_pwd_edit_pwd).setText("secret1")
        login.findViewById<View>(R.id.login_btn_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" }
    }
}
