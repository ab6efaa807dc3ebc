/*
 * Defines the coupon-list contract: the Presenter asks the Model for a user's coupons by uid, and
 * the View gets the list or a nullable error.
 */
package com.jalrenia.shoppingcart.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.DiscountCoupon
import io.reactivex.Observable

/**
 * describe:     优惠券列表
 */
class DiscountCouponContract {
    interface View : BaseView {
        fun getDiscountCouponListSuccess(discountCouponLists: MutableList<DiscountCoupon>)
        fun getDiscountCouponListFailure(errorMsg: String?)
    }

    interface Model : BaseModel {
        /**
         * uid is a String here, not an Int like the ids used elsewhere in these contracts.
         */
        fun getDiscountCouponList(uid: String): Observable<MutableList<DiscountCoupon>>
    }

    abstract class Presenter : BasePresenter<DiscountCouponContract.View, DiscountCouponContract.Model>() {
        abstract fun getDiscountCouponList(uid: String)
    }
}
