package com.jalrenia.shoppingcart

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppGlobals
import app.router.NavigationHelper
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.jalrenia.shoppingcart.activity.ConfirmAnOrderActivity
import com.jalrenia.test.AppTest
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The logged-in state, the server calls and the screen steps the shopping-cart tests share. */
abstract class ShopTest : AppTest() {
    private val http = OkHttpClient()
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
    }

    /** A call on the server as the logged-in user; its data. */
    fun call(method: String, path: String, vararg form: String): JsonElement {
        val body = FormBody.Builder().apply { for (i in form.indices step 2) add(form[i], form[i + 1]) }.build()
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer $token")
            .method(method, if (method == "GET") null else body).build()
        val reply = JsonParser.parseString(http.newCall(request).execute().body()!!.string()).asJsonObject
        assertEquals(reply.toString(), 200, reply["status_code"].asInt)
        return reply["data"] ?: JsonNull.INSTANCE
    }

    operator fun JsonElement.get(key: String): JsonElement = asJsonObject[key]

    fun addAddress(name: String) = call("POST", "api/address", "receive_name", name, "receive_phone", "13900002222",
        "province", "浙江省", "city", "杭州市", "town", "西湖区", "address", "文三路1号")["address_id"].asInt

    fun order(goodId: Int, spec: String, payType: String = "alipay", addressId: Int? = null): Int =
        call("POST", "api/order/unified/$payType", "good_id", "$goodId", "spec_id", spec,
            *(addressId?.let { arrayOf("address_id", "$it") } ?: emptyArray()))["order_id"].asInt

    fun installAlipay() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })

    /** Runs the screen the app started last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> started(): T {
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** The confirm screen as the course detail opens it (a Map extra through ARouter's JSON service). */
    fun confirmOrder(goodId: Int, spec: String, price: String, book: Boolean): ConfirmAnOrderActivity {
        NavigationHelper.getInstance().navigate("/shoppingcart/confirmorder",
            "ShoppingCart_confirm_address_course_info", hashMapOf(
                "ShoppingCart_confirm_address_course_id" to "$goodId", "ShoppingCart_confirm_address_course_name" to "课程",
                "ShoppingCart_confirm_address_course_specs_key" to spec, "ShoppingCart_confirm_address_course_name_price" to price,
                "ShoppingCart_confirm_address_course_type" to "1", "ShoppingCart_confirm_address_course_total_hours" to "3"),
            "ShoppingCart_confirm_address_course_name_is_book", book,
            "ShoppingCart_confirm_address_gift_status", false,
            "ShoppingCart_confirm_address_gift_list", null)
        return started()
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The row at position of the screen's list, waiting for it to be shown. */
    fun Activity.row(position: Int, list: Int = R.id.yun_yang_recycle_view): View {
        val rv = findViewById<RecyclerView>(list)
        waitFor { rv.measure(0, 0); rv.layout(0, 0, 1000, 5000); rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun toastShows(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    fun nextStarted(): Intent? = shadowOf(app).peekNextStartedActivity()
}
