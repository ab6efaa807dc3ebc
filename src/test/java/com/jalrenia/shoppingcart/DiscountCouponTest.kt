/*
 * Tests the coupon screen: only one coupon is checked at a time, and a failed pull-to-refresh ends
 * without clearing the list. The screen loads three coupons from the server when it opens.
 */
package com.jalrenia.shoppingcart

import android.os.Looper
import app.router.NavigationHelper
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.shoppingcart.activity.DiscountCouponActivity
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DiscountCouponTest : ShopTest() {

    private fun coupons(): DiscountCouponActivity {
        NavigationHelper.getInstance().navigate("/shoppingcart/discountcoupon")
        return started()
    }

    @Test
    fun choosesOneCoupon() {
        val screen = coupons()
        screen.row(2).performClick()
        // mItems holds DiscountCoupon entries; a click on row 2 checks only that entry.
        assertEquals(listOf(false, false, true), screen.mItems.map { (it as DiscountCoupon).ischeck })
    }

    @Test
    fun aFailedRefreshEndsAndKeepsTheList() {
        val screen = coupons()
        val refresh = screen.findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content)
        refresh.setDurationToCloseHeader(0) // its scroller runs on a clock that stands still here
        // With the server stopped, the refresh request fails.
        server.stop()
        refresh.autoRefresh(true, 0)
        toastShows(app.getString(R.string.shoppingcart_discount_coupon_failure))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the header's shortest loading time
        assertFalse(refresh.isRefreshing)
        // All three coupons loaded earlier remain.
        assertEquals(3, screen.mItems.size)
    }
}
