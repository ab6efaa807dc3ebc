package com.jalrenia.shoppingcart

import app.router.NavigationHelper
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.shoppingcart.activity.DiscountCouponActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class DiscountCouponTest : ShopTest() {

    @Test
    fun choosesOneCoupon() {
        NavigationHelper.getInstance().navigate("/shoppingcart/discountcoupon")
        val screen = started<DiscountCouponActivity>()
        screen.row(2).performClick()
        assertEquals(listOf(false, false, true), screen.mItems.map { (it as DiscountCoupon).ischeck })
    }
}
