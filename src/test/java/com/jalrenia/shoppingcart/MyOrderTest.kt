/*
 * Tests the order list against the stub server and, in one case, an OkHttp MockWebServer with
 * scripted replies. Orders are made through ShopTest.order and marked paid on the server, and
 * myOrders opens the screen by route. Unpaid rows offer to pay again and show a countdown, paid
 * rows lead to the detail screen, and a cancel reaches the server only for an order with time
 * left.
 */
package com.jalrenia.shoppingcart

import android.view.View
import android.widget.TextView
import app.router.NavigationHelper
import com.jalrenia.shoppingcart.activity.MyOrderActivity
import com.jalrenia.shoppingcart.activity.PayDetailActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MyOrderTest : ShopTest() {

    private fun myOrders(): MyOrderActivity {
        NavigationHelper.getInstance().navigate("/shoppingcart/myorder")
        return started()
    }

    /**
     * Reads the text of a TextView under a row view; ShopTest's version of the helper takes an
     * Activity.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsOrdersWithCountdownAndCancelsAnUnpaidOne() {
        server.markPaid(order(3, "5"))
        val unpaid = order(4, "7")
        val screen = myOrders()
        // Row 0 is the unpaid order, which was made second.
        val row = screen.row(0)
        assertEquals("订单号：" + call("GET", "api/order/detail/$unpaid")["order_code"].asString, row.text(R.id.shoppingcart_ac_my_order_tv_number))
        assertEquals("¥99.00", row.text(R.id.shoppingcart_ac_my_order_down_tv_price_money))
        assertEquals("继续支付", row.text(R.id.shoppingcart_ac_my_order_btn_detail))
        // A timer fills in the countdown text, so the test waits for it.
        waitFor { row.text(R.id.shoppingcart_ac_my_order_down_tv_time).endsWith("后自动取消") }
        assertEquals("查看详情", screen.row(1).text(R.id.shoppingcart_ac_my_order_btn_detail))
        row.findViewById<View>(R.id.shoppingcart_ac_my_order_cancel).performClick()
        toastShows("订单已取消")
        assertEquals(1, screen.mItems.size)
        // The cancelled order is gone both from the screen and from the server.
        assertEquals(1, call("GET", "api/order/list")["total"].asInt)
    }

    @Test
    fun continuePayingHandsTheOrderToAlipayWhichAnswersUnpaid() {
        installAlipay()
        val unpaid = order(4, "7")
        myOrders().row(0).findViewById<View>(R.id.shoppingcart_ac_my_order_btn_detail).performClick()
        // With the Alipay package registered the pay attempt comes back unpaid: first a toast,
        // then the result screen with 0.
        toastShows("支付失败")
        val result = started<PayDetailActivity>()
        assertEquals(0, result.intent.getIntExtra("pay_success_and_failure", -1))
        waitFor { result.text(R.id.shoppingcart_ac_pay_detail_tv_order_detail_number).endsWith(call("GET", "api/order/detail/$unpaid")["order_code"].asString) }
        assertEquals("支付失败", result.text(R.id.shoppingcart_ac_pay_detail_tv_pay_success_or_failure))
    }

    @Test
    fun paidOrderOpensItsDetail() {
        val paid = order(3, "5")
        server.markPaid(paid)
        myOrders().row(0).findViewById<View>(R.id.shoppingcart_ac_my_order_btn_detail).performClick()
        val detail = started<PayDetailActivity>()
        // typePay true opens the screen as an order detail.
        assertTrue(detail.intent.getBooleanExtra("typePay", false))
        waitFor { detail.text(R.id.shoppingcart_ac_pay_detail_tv_order_detail_number).endsWith(call("GET", "api/order/detail/$paid")["order_code"].asString) }
    }

    @Test
    fun timedOutOrderOnlyTellsSoWhileALiveOneStillCancels() {
        // Builds one unpaid order whose id also ends its order code.
        fun unpaid(id: Int, timeLeft: Int) = """{"create_time":"2024-01-01 10:00:00","good_name":"办公软件速成","order_code":"2024010100000$id",
            "order_id":$id,"paid_money":0,"pay_type":"alipay","spec":"标准版","status":0,"time_left":$timeLeft,"total_money":99}"""
        val web = MockWebServer()
        // First scripted reply: the list, with order 2 having 600 left and order 1 having 0.
        web.enqueue(MockResponse().setBody("""{"status_code":200,"message":"ok","data":{"current_page":1,"last_page":1,"per_page":10,"total":2,
            "data":[${unpaid(2, 600)},${unpaid(1, 0)}]}}"""))
        web.enqueue(MockResponse().setBody("""{"status_code":200,"message":"订单已取消"}"""))
        web.start()
        // Set before the screen opens, so its requests go to the mock server and not to AppTest's
        // server.
        System.setProperty("jalrenia.server", web.url("/").toString())
        val screen = myOrders()
        val expired = screen.row(1)
        // time_left 0 shows the timed-out text instead of a countdown.
        assertEquals("订单已超时", expired.text(R.id.shoppingcart_ac_my_order_down_tv_time))
        expired.findViewById<View>(R.id.shoppingcart_ac_my_order_cancel).performClick()
        assertEquals("订单已超时", ShadowToast.getTextOfLatestToast())
        // Cancelling the timed-out order only shows a toast; the list request is still the only
        // one the mock received.
        assertEquals(1, web.requestCount)
        screen.row(0).findViewById<View>(R.id.shoppingcart_ac_my_order_cancel).performClick()
        toastShows("订单已取消")
        // Takes the list request off the queue so that the next one taken is the cancel.
        web.takeRequest()
        assertEquals("/api/order/cancel/2", web.takeRequest().path)
        web.shutdown()
    }
}
