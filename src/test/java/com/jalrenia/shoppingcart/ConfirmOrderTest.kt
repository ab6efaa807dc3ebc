/*
 * Tests the order confirmation screen that ShopTest.confirmOrder opens: how it fills in the
 * default address, refuses incomplete orders and hands payment to Alipay or WeChat. Every test
 * then checks which orders the server holds. With Alipay's package registered, the Alipay path
 * runs and comes back unpaid. With WeChat absent, the WeChat path ends at a toast after the order
 * has already been created.
 */
package com.jalrenia.shoppingcart

import android.app.Activity
import com.jalrenia.shoppingcart.activity.AddressActivity
import com.jalrenia.shoppingcart.activity.PayDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ConfirmOrderTest : ShopTest() {

    @Test
    fun bookOrderTakesTheDefaultAddressAndAlipayAnswersUnpaid() {
        addAddress("张三")
        installAlipay()
        // book = true marks a course with books, which needs a shipping address; the default
        // address loads after the screen opens, hence the wait.
        val screen = confirmOrder(1, "1:3", "¥ 159.00", book = true)
        waitFor { screen.text(R.id.shoppingcart_ac_order_tv_name) == "张三" }
        assertEquals("浙江省杭州市西湖区文三路1号", screen.text(R.id.shoppingcart_ac_order_tv_address))
        screen.click(R.id.shoppingcart_ac_order_ll_pay_ali)
        screen.click(R.id.shoppingcart_ac_order_btn_commit_order)
        waitFor { nextStarted() != null }
        val result = started<PayDetailActivity>()
        // The result screen gets 0 in pay_success_and_failure and shows the failure text.
        assertEquals(0, result.intent.getIntExtra("pay_success_and_failure", -1))
        waitFor { result.text(R.id.shoppingcart_ac_pay_detail_tv_pay_success_or_failure) == "支付失败" }
        assertEquals("张三", result.text(R.id.shoppingcart_ac_pay_detail_tv_name))
        assertEquals("¥0.00", result.text(R.id.shoppingcart_ac_pay_detail_tv_cope_with_money_price))
        // The order stays on the server with status 0.
        assertEquals(0, call("GET", "api/order/detail/${result.intent.getIntExtra("pay_detail_orderId", 0)}")["status"].asInt)
    }

    @Test
    fun weChatWithoutTheAppShowsItsMessage() {
        val screen = confirmOrder(4, "7", "¥ 99.00", book = false)
        screen.click(R.id.shoppingcart_ac_order_ll_pay_wechat)
        screen.click(R.id.shoppingcart_ac_order_btn_commit_order)
        toastShows("请先安装微信")
        // The order is created with pay_type wechat before the check for the app fails.
        assertEquals("wechat", call("GET", "api/order/list")["data"].asJsonArray[0]["pay_type"].asString)
    }

    @Test
    fun freeOrderFinishesAtOnce() {
        val screen = confirmOrder(2, "6", "¥ 0.00", book = false)
        screen.click(R.id.shoppingcart_ac_order_ll_pay_ali)
        screen.click(R.id.shoppingcart_ac_order_btn_commit_order)
        // A zero-price order completes without any pay app and has status 1 on the server.
        toastShows("获取成功")
        assertEquals(1, call("GET", "api/order/list")["data"].asJsonArray[0]["status"].asInt)
    }

    @Test
    fun refusesABookWithoutAddressAndAnOrderWithoutPayMethod() {
        val book = confirmOrder(1, "1:3", "¥ 159.00", book = true)
        // Without any address the screen warns as soon as it opens, and then refuses to commit the
        // book order.
        toastShows("暂无默认地址")
        book.click(R.id.shoppingcart_ac_order_ll_pay_ali)
        book.click(R.id.shoppingcart_ac_order_btn_commit_order)
        toastShows("该课程含有教材，请填写收货地址")
        val plain = confirmOrder(4, "7", "¥ 99.00", book = false)
        plain.click(R.id.shoppingcart_ac_order_btn_commit_order)
        toastShows("请选择支付方式")
        // Neither refusal created an order.
        assertEquals(0, call("GET", "api/order/list")["total"].asInt)
    }

    @Test
    fun picksTheShippingAddressFromTheList() {
        addAddress("张三")
        addAddress("李四")
        val screen = confirmOrder(1, "1:3", "¥ 159.00", book = true)
        waitFor { screen.text(R.id.shoppingcart_ac_order_tv_name) == "张三" }
        screen.click(R.id.shoppingcart_ac_order_tv_address)
        // Tapping the address opens the list for result.
        val request = shadowOf(screen).nextStartedActivityForResult
        val list = Robolectric.buildActivity(AddressActivity::class.java, request.intent).setup().get()
        // Choosing a row finishes the list with a result intent.
        list.row(1).performClick()
        assertEquals(true, list.isFinishing)
        // Robolectric does not pass results back by itself, so the list's result is handed to the
        // screen here.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertEquals("李四", screen.text(R.id.shoppingcart_ac_order_tv_name))
        screen.click(R.id.shoppingcart_ac_order_ll_pay_wechat)
        screen.click(R.id.shoppingcart_ac_order_btn_commit_order)
        toastShows("请先安装微信")
        val orderId = call("GET", "api/order/list")["data"].asJsonArray[0]["order_id"].asInt
        // The order carries the address that was picked, not the default.
        assertEquals("李四", call("GET", "api/order/detail/$orderId")["address"]["receive_name"].asString)
    }
}
