/*
 * Declares the coupon list fetch by user id: the Model returns an Observable of a DiscountCoupon
 * list, and the View has only a success callback, so this contract defines no failure path.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.DiscountCoupon
import io.reactivex.Observable

/**
 * 我的优惠券
 */
class MyDiscountCouponContract {
    interface Model : BaseModel {
        fun getMyDiscountCoupon(userId: String): Observable<List<DiscountCoupon>>
    }

    interface View : BaseView {
        fun getMyDiscountCouponSuccess(discountCoupons: List<DiscountCoupon>)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getMyDiscountCoupon(userId: String)
    }
}
