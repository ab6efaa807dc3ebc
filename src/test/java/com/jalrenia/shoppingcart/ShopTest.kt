/*
 * Gives the shopping-cart tests server shortcuts and screen steps on top of LoggedInTest.
 * addAddress and order create data through call and return the new ids. installAlipay registers a
 * package so the app sees Alipay as installed. confirmOrder opens the confirm screen by route with
 * the extras the course detail sends, and row returns a list row once it has been bound.
 */
package com.jalrenia.shoppingcart

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.router.NavigationHelper
import com.jalrenia.shoppingcart.activity.ConfirmAnOrderActivity
import com.jalrenia.test.LoggedInTest
import org.robolectric.Shadows.shadowOf

/** The server calls and the screen steps the shopping-cart tests share. */
abstract class ShopTest : LoggedInTest() {
    /**
     * Returns the new address_id; in these tests the first address a test adds becomes the
     * default.
     */
    fun addAddress(name: String) = call("POST", "api/address", "receive_name", name, "receive_phone", "13900002222",
        "province", "浙江省", "city", "杭州市", "town", "西湖区", "address", "文三路1号")["address_id"].asInt

    /**
     * payType is part of the path; the address_id pair is spread in only when one is given, so
     * without it just good_id and spec_id are sent.
     */
    fun order(goodId: Int, spec: String, payType: String = "alipay", addressId: Int? = null): Int =
        call("POST", "api/order/unified/$payType", "good_id", "$goodId", "spec_id", spec,
            *(addressId?.let { arrayOf("address_id", "$it") } ?: emptyArray()))["order_id"].asInt

    /**
     * Registers only a PackageInfo with that package name; no activity of it can be started.
     */
    fun installAlipay() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })

    /** The confirm screen as the course detail opens it (a Map extra through ARouter's JSON service). */
    fun confirmOrder(goodId: Int, spec: String, price: String, book: Boolean): ConfirmAnOrderActivity {
        // After the route, keys and values alternate; the course fields travel as one map extra,
        // and the gift list is null.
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

    /** The row at position of the screen's list, waiting for it to be shown. */
    fun Activity.row(position: Int, list: Int = R.id.yun_yang_recycle_view): View {
        val rv = findViewById<RecyclerView>(list)
        // The RecyclerView is not laid out here unless asked, so each poll measures it and lays it
        // out in a 1000×5000 box until the holder is bound; a row beyond that height never binds
        // and the wait times out.
        waitFor { rv.measure(0, 0); rv.layout(0, 0, 1000, 5000); rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
