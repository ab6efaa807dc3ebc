/*
 * Before each test a new account is registered on the test server, and its token and nickname go
 * into AppGlobals.mmkvPrefs, so screens opened later start logged in. login() keeps a fixed order:
 * ask for a code, read it back, register with it, then keep the token that every later call()
 * sends as a Bearer header. Tests then start screens through the app and drive them with
 * started(), click, text and toastShows.
 */
package com.jalrenia.test

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.core.AppGlobals
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A user registered and logged in through the server, the server calls and the screen steps the tests share. */
abstract class LoggedInTest : AppTest() {
    private val http = OkHttpClient()
    /**
     * Stays empty until register answers, so the get_code and register calls go out with a bare
     * Bearer header.
     */
    private var token = ""
    val app get() = RuntimeEnvironment.getApplication()

    /** Registers and logs in through the server, storing the login as LoginPresenter does. */
    @Before
    fun login() {
        val phone = "13900001111"
        call("GET", "api/get_code/register?phone=$phone")
        val code = server.lastSmsCode(phone, "register")
        val user = call("POST", "api/register", "phone", phone, "code", code, "password", "secret1", "confirm_password", "secret1")
        token = user["token"]["access_token"].asString
        AppGlobals.mmkvPrefs.put("isFirstLogin", false)
        AppGlobals.mmkvPrefs.put("userJwtToken", token)
        AppGlobals.mmkvPrefs.put("userInfoNickName", user["user"]["nick_name"].asString)
    }

    /** A call on the server as the logged-in user; its data. */
    fun call(method: String, path: String, vararg form: String): JsonElement {
        // form is read as name/value pairs: ("phone", p, "code", c) gives phone=p and code=c, and
        // an odd count throws on form[i + 1].
        val body = FormBody.Builder().apply { for (i in form.indices step 2) add(form[i], form[i + 1]) }.build()
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer $token")
            .method(method, if (method == "GET") null else body).build()
        val reply = JsonParser.parseString(http.newCall(request).execute().body()!!.string()).asJsonObject
        // Any status_code other than 200 fails here with the whole reply as the message;
        // LiveClassTest reads that message when it expects a refusal.
        assertEquals(reply.toString(), 200, reply["status_code"].asInt)
        return reply["data"] ?: JsonNull.INSTANCE
    }

    operator fun JsonElement.get(key: String): JsonElement = asJsonObject[key]

    /** Runs the screen the app started last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> started(): T {
        // nextStartedActivity removes the launch it returns, so each started() uses up one launch,
        // while nextStarted() only peeks.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun toastShows(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    fun nextStarted(): Intent? = shadowOf(app).peekNextStartedActivity()
}
