/*
 * Fetches the coupon list for a user through MineApi.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.mvp.contract.MyDiscountCouponContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 我的优惠券
 */
class MyDiscountCouponModel : MyDiscountCouponContract.Model {
    override fun getMyDiscountCoupon(userId: String): Observable<List<DiscountCoupon>> {
        // userId goes straight to myDiscountCouponList; the composed Observable's type matches the
        // contract's List<DiscountCoupon>.
        return ServiceFactory.createCached(MineApi::class.java)
                .myDiscountCouponList(userId)
                .compose(RxSchedulers.handleResult())
    }
}
