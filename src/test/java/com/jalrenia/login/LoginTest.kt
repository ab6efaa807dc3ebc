/*
 * Drives the login screens under Robolectric against the shared test server, which keeps accounts
 * and the last SMS code per phone and purpose. Helpers type into fields, click views, build
 * whichever activity was started next and call server endpoints directly to set up or check
 * accounts. The tests check toasts, stored preferences, the LoginEvent on the event bus and which
 * activity opens.
 */
package com.jalrenia.login

import android.app.Activity
import android.text.Spanned
import android.view.View
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.core.AppGlobals
import app.event.CourseEvents
import app.router.NavigationHelper
import com.google.gson.JsonParser
import com.jalrenia.login.activity.BindPhoneActivity
import com.jalrenia.login.activity.ForgetPwdActivity
import com.jalrenia.login.activity.LoginActivity
import com.jalrenia.login.activity.RegisterActivity
import com.jalrenia.login.activity.ServiceAgreementActivity
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.test.AppTest
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

class LoginTest : AppTest() {
    private val phone = "13812345678"
    /**
     * Filled only while this test object is registered on the event bus, which logInWithSmsCode
     * does around its login.
     */
    private val events = ArrayList<CourseEvents.LoginEvent>()

    @Subscribe
    fun onLogin(e: CourseEvents.LoginEvent) {
        events.add(e)
    }

    /**
     * Calls the test server directly, bypassing the app. form holds alternating names and values
     * and must have an even count: call("api/login", "phone", p, "password", w) posts phone and
     * password, while no pairs sends a GET. Returns the reply's status_code.
     */
    private fun call(path: String, vararg form: String): Int {
        val body = FormBody.Builder().apply { form.toList().chunked(2).forEach { add(it[0], it[1]) } }.build()
        val request = Request.Builder().url(server.baseUrl() + path).apply { if (form.isNotEmpty()) post(body) }.build()
        // use closes the response even though the return leaves the block from inside it.
        OkHttpClient().newCall(request).execute().use {
            return JsonParser.parseString(it.body()!!.string()).asJsonObject["status_code"].asInt
        }
    }

    /**
     * Creates the account the way the app would: it asks for a register code, then posts that code
     * with the password twice, expecting 200.
     */
    private fun registered(password: String = "secret1") {
        call("api/get_code/register?phone=$phone")
        assertEquals(200, call("api/register", "phone", phone, "code", server.lastSmsCode(phone, "register"),
            "password", password, "confirm_password", password))
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * nextStartedActivity takes the intent off the application's queue, so each call moves on by
     * one. The activity is built from that same Intent and brought to resumed by setup.
     */
    private fun Activity.next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * A successful login ends with the activity finishing, a stored token, a cleared first-login
     * flag and MainActivity started. The default of true makes a missing flag fail the check, and
     * reading the next activity consumes the MainActivity intent.
     */
    private fun loggedInAndOpenedMain(activity: Activity) {
        waitFor { activity.isFinishing }
        assertTrue(AppGlobals.mmkvPrefs.getString("userJwtToken").isNotEmpty())
        assertFalse(AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true))
        assertEquals(MainActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun logInWithSmsCode() {
        registered()
        // Registered only around the login, so events holds exactly the one event that single()
        // expects.
        AppGlobals.eventBus.register(this)
        val a = login()
        a.type(R.id.fm_login_vftc_edit_phone, phone)
        a.click(R.id.fm_login_vftc_btn_vftc_code)
        // The code is read only after the app's request has reached the server and the code
        // exists.
        waitFor { server.lastSmsCode(phone, "login") != null }
        val codeButton = a.findViewById<TextView>(R.id.fm_login_vftc_btn_vftc_code)
        assertEquals("60s", codeButton.text.toString())
        assertFalse(codeButton.isClickable)
        a.type(R.id.fm_login_vftc_edit_code, server.lastSmsCode(phone, "login"))
        a.click(R.id.login_btn_login)
        loggedInAndOpenedMain(a)
        AppGlobals.eventBus.unregister(this)
        assertEquals(phone, AppGlobals.mmkvPrefs.getString("userInfoPhone"))
        assertEquals(phone, events.single().mUserInfo.user.phone)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // Advancing the main looper's clock by the full 60 seconds runs the countdown out, after
        // which the button offers resending and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("重新发送", codeButton.text.toString())
        assertTrue(codeButton.isClickable)
    }

    @Test
    fun logInWithPassword() {
        registered()
        val a = login()
        // Page 1 holds the password form; page 0, used above, holds the SMS form.
        a.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        a.type(R.id.fm_login_pwd_edit_phone, phone)
        a.type(R.id.fm_login_pwd_edit_pwd, "secret1")
        a.click(R.id.login_btn_login)
        loggedInAndOpenedMain(a)
        assertEquals(phone, AppGlobals.mmkvPrefs.getString("userInfoPhone"))
    }

    @Test
    fun loginSendsThePushTokenTheStartRegistered() {
        // The push token must already have been saved by the application's start-up before this
        // login sends it.
        val token = AppGlobals.mmkvPrefs.getString("umeng_device_token")
        assertTrue(token.isNotEmpty())
        val web = MockWebServer()
        web.enqueue(MockResponse().setBody("""{"status_code":400,"message":"手机号或密码错误"}"""))
        web.start()
        // The mock's 400 reply only answers the request; the test checks what the app sent.
        System.setProperty("jalrenia.server", web.url("/").toString())
        val a = login()
        a.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        a.type(R.id.fm_login_pwd_edit_phone, phone)
        a.type(R.id.fm_login_pwd_edit_pwd, "secret1")
        a.click(R.id.login_btn_login)
        // takeRequest waits up to 10 seconds; the form body must end with device_token, so it is
        // the last field.
        assertTrue(web.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8().endsWith("&device_token=$token"))
        web.shutdown()
    }

    @Test
    fun loginChecksPhoneAndPasswordBeforeAsking() {
        val a = login()
        a.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        // First no phone, then a 10-digit phone one digit short of the 11 used elsewhere, then a
        // 5-character password below the 6–20 range its message states; each attempt stops with
        // its own toast.
        a.click(R.id.login_btn_login)
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        a.type(R.id.fm_login_pwd_edit_phone, "1381234567")
        a.click(R.id.login_btn_login)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        a.type(R.id.fm_login_pwd_edit_phone, phone)
        a.type(R.id.fm_login_pwd_edit_pwd, "12345")
        a.click(R.id.login_btn_login)
        assertEquals("您设置的密码长度须为6-20位，请重新设置", ShadowToast.getTextOfLatestToast())
        // Back on the SMS page, whose phone field was never filled, asking for a code is rejected
        // too, and the screen never finishes.
        a.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 0
        a.click(R.id.fm_login_vftc_btn_vftc_code)
        assertEquals("手机号不正确，请您重新输入手机号", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    @Test
    fun weChatLoginWithoutWeChatSaysSo() {
        // Robolectric's package manager has no WeChat app installed, so the missing-client message
        // shows.
        login().click(R.id.login_img_login_we_chat)
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerThenLoggedIn() {
        val login = login()
        login.click(R.id.login_img_quick_register)
        val a = login.next() as RegisterActivity
        a.type(R.id.ac_register_edit_phone, phone)
        a.click(R.id.ac_register_btn_vftc_code)
        waitFor { server.lastSmsCode(phone, "register") != null }
        a.type(R.id.ac_register_edit_code, server.lastSmsCode(phone, "register"))
        a.type(R.id.ac_register_edit_pwd, "secret1")
        a.type(R.id.ac_register_edit_verify_pwd, "secret2")
        // A mismatched confirmation is rejected with its toast; once the two passwords match,
        // registering also logs the user in.
        a.click(R.id.ac_register_btn_register)
        assertEquals("密码需与确认密码一致，请重新设置", ShadowToast.getTextOfLatestToast())
        a.type(R.id.ac_register_edit_verify_pwd, "secret1")
        a.click(R.id.ac_register_btn_register)
        loggedInAndOpenedMain(a)
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        // Logging in straight against the server proves the account exists with secret1.
        assertEquals(200, call("api/login", "phone", phone, "password", "secret1"))
    }

    @Test
    fun resetForgottenPassword() {
        registered("secret1")
        val login = login()
        login.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        login.click(R.id.fm_login_pwd_tv_forget_pwd)
        val a = login.next() as ForgetPwdActivity
        a.type(R.id.ac_forget_pwd_edit_phone, phone)
        a.click(R.id.ac_forget_pwd_btn_vftc_code)
        waitFor { server.lastSmsCode(phone, "find_pwd") != null }
        a.type(R.id.ac_forget_pwd_edit_code, server.lastSmsCode(phone, "find_pwd"))
        a.type(R.id.ac_forget_pwd_edit_pwd, "secret9")
        a.type(R.id.ac_forget_pwd_edit_verify_pwd, "secret9")
        a.click(R.id.ac_forget_pwd_btn_commit)
        waitFor { a.isFinishing }
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast())
        // The old password now gets 400 and the new one 200, so the change reached the server, not
        // only the screen.
        assertEquals(400, call("api/login", "phone", phone, "password", "secret1"))
        assertEquals(200, call("api/login", "phone", phone, "password", "secret9"))
    }

    @Test
    fun bindPhoneByItsRoute() {
        val a = login()
        a.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        // The account only has to exist by the time of the click, so registering after the screen
        // is built still works.
        registered()
        a.type(R.id.fm_login_pwd_edit_phone, phone)
        a.type(R.id.fm_login_pwd_edit_pwd, "secret1")
        a.click(R.id.login_btn_login)
        loggedInAndOpenedMain(a)
        // loggedInAndOpenedMain already consumed the MainActivity intent, so next() returns the
        // bind screen that this route opens.
        NavigationHelper.navigate("/login/bindphone")
        val bind = a.next() as BindPhoneActivity
        bind.onBackPressed()
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast())
        assertFalse(bind.isFinishing)
        val other = "13912345678"
        // A different number is bound with its own bind_phone code, and the stored phone switches
        // to it.
        bind.type(R.id.ac_bind_phone_edit_phone, other)
        bind.click(R.id.ac_bind_phone_btn_vftc_code)
        waitFor { server.lastSmsCode(other, "bind_phone") != null }
        bind.type(R.id.ac_bind_phone_edit_code, server.lastSmsCode(other, "bind_phone"))
        bind.click(R.id.ac_bind_phone_btn_bind_phone)
        waitFor { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals(other, AppGlobals.mmkvPrefs.getString("userInfoPhone"))
    }

    @Test
    fun agreementLinksOpenTheirTexts() {
        val a = login()
        val service = a.findViewById<TextView>(R.id.fm_login_vftc_tv_service)
        // The spans come in text order: index 1 opens the privacy policy and index 0 the user
        // agreement, both in ServiceAgreementActivity.
        val links = (service.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links[1].onClick(service)
        val policy = a.next() as ServiceAgreementActivity
        assertEquals(a.getString(R.string.login_privacy_policy_text),
            policy.findViewById<TextView>(R.id.login_ac_service_agreement_tv_content).text.toString())
        assertEquals("《隐私政策》", policy.toolBarTitle.text.toString())
        links[0].onClick(service)
        val agreement = a.next()
        assertEquals(a.getString(R.string.login_agreement_text),
            agreement.findViewById<TextView>(R.id.login_ac_service_agreement_tv_content).text.toString())
    }
}
