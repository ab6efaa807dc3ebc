package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.mvp.contract.DiscountCouponContract
import k6.g_2
import app.rx.RxSchedulers

/**
 * describe:     优惠券列表
 */
class DiscountCouponModel : DiscountCouponContract.Model {
    /**
     * uid goes to the API as given, and the list passes through handleResult.
     */
    override fun getDiscountCouponList(uid: String): g_2<MutableList<DiscountCoupon>> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .getDiscountCouponList(uid)
                .o0(RxSchedulers.handleResult<MutableList<DiscountCoupon>>())
    }
}
