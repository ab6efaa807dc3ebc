/*
 * Tests the payment result and order detail screen, built directly with three extras: the order
 * id, typePay to show it as an order detail, and the pay outcome flag. Each order is made and
 * marked paid on the server first. The screen loads the order after it opens, so each test waits
 * for text before checking.
 */
package com.jalrenia.shoppingcart

import android.content.Intent
import android.view.View
import com.jalrenia.shoppingcart.activity.PayDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class PayDetailTest : ShopTest() {

    /**
     * paid defaults to 0, the unpaid outcome.
     */
    private fun open(orderId: Int, orderDetail: Boolean, paid: Int = 0) = Robolectric.buildActivity(PayDetailActivity::class.java,
        Intent(app, PayDetailActivity::class.java).putExtra("pay_detail_orderId", orderId)
            .putExtra("typePay", orderDetail).putExtra("pay_success_and_failure", paid)).setup().get()

    @Test
    fun paidResultShowsTheOrderAndLeadsToStudy() {
        // An order for good 1, spec "1:3", carrying a fresh address.
        val orderId = order(1, "1:3", addressId = addAddress("张三"))
        server.markPaid(orderId)
        val screen = open(orderId, orderDetail = false, paid = 1)
        waitFor { screen.text(R.id.shoppingcart_ac_pay_detail_tv_pay_success_or_failure) == "支付成功" }
        assertEquals("¥159.00", screen.text(R.id.shoppingcart_ac_pay_detail_tv_cope_with_money_price))
        // The payable and discount amounts come from the server's data for that good.
        assertEquals("¥40.00", screen.text(R.id.shoppingcart_ac_pay_detail_tv_discounts_money_price))
        assertEquals("支付方式：支付宝", screen.text(R.id.shoppingcart_ac_pay_detail_tv_order_detail_mode))
        // A paid result shows the study-button row, and its start-study button closes the screen.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.shoppingcart_ac_pay_detail_ll_btn).visibility)
        screen.click(R.id.shoppingcart_ac_pay_detail_ll_btn_start_study)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun orderDetailShowsTheCourseGroupAndCompleteCloses() {
        val orderId = order(3, "5", payType = "wechat")
        server.markPaid(orderId)
        val screen = open(orderId, orderDetail = true)
        waitFor { screen.text(R.id.shoppingcart_ac_pay_detail_tv_order_detail_mode) == "支付方式：微信" }
        // This detail, for a wechat order without an address, shows the course group and hides the
        // address.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.shoppingcart_ac_pay_detail_con_group).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.shoppingcart_ac_pay_detail_tv_address).visibility)
        // The toolbar's right button closes the detail.
        screen.click(R.id.jalrenia_toolbar_right_btn2)
        assertTrue(screen.isFinishing)
    }
}
