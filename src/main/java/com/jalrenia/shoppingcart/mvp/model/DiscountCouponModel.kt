/*
 * Fetches a user's coupon list by passing uid unchanged to the cached ShoppingCartApi service,
 * composed with handleResult typed to a mutable DiscountCoupon list.
 */
package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.mvp.contract.DiscountCouponContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * describe:     优惠券列表
 */
class DiscountCouponModel : DiscountCouponContract.Model {
    override fun getDiscountCouponList(uid: String): Observable<MutableList<DiscountCoupon>> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .getDiscountCouponList(uid)
                .compose(RxSchedulers.handleResult<MutableList<DiscountCoupon>>())
    }
}
