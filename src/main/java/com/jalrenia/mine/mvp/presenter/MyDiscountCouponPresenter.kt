/*
 * Loads the user's coupon list and drives the view's loading states. contentLoading is called on
 * subscribe, then a success, empty or error state follows, and contentLoadingComplete is called
 * when the stream completes.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.mine.mvp.contract.MyDiscountCouponContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * <p>功能描述：优惠券 Presenter</p>
 */

class MyDiscountCouponPresenter : MyDiscountCouponContract.Presenter(){

    /**
     * 获取到优惠券信息列表
     */
    override fun getMyDiscountCoupon(userId: String) {
        mModel!!.getMyDiscountCoupon(userId).subscribe(object : Observer<List<DiscountCoupon>> {
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.contentLoading()
            }

            override fun onComplete() {
                mView.contentLoadingComplete()
            }

            override fun onNext(discountCoupons: List<DiscountCoupon>) {
                // An empty list shows the empty state instead of calling success; onComplete still
                // follows and calls contentLoadingComplete.
                if (!discountCoupons.isEmpty()) {
                    mView.getMyDiscountCouponSuccess(discountCoupons)
                } else {
                    mView.contentLoadingEmpty()
                }
            }

            override fun onError(e: Throwable) {
                // The error text is dropped; the view only learns that loading failed.
                mView.contentLoadingError()
            }

        })
    }
}
