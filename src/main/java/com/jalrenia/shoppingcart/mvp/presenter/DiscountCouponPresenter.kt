/*
 * Loads a user's coupon list and drives the view's content-loading states in place of a progress
 * dialog. The view gets contentLoading on subscribe, contentLoadingComplete on completion and
 * contentLoadingError on failure. The Disposable is kept in the inherited mRxManage.
 */
package com.jalrenia.shoppingcart.mvp.presenter

import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.shoppingcart.mvp.contract.DiscountCouponContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DiscountCouponPresenter : DiscountCouponContract.Presenter() {
    override fun getDiscountCouponList(uid: String) {
        mModel.getDiscountCouponList(uid)
                .subscribe(object : Observer<MutableList<DiscountCoupon>> {
                    override fun onComplete() {
                        mView.contentLoadingComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.contentLoading()
                    }

                    override fun onNext(t: MutableList<DiscountCoupon>) {
                        // An empty list switches the view to its empty state and skips the success
                        // callback, so getDiscountCouponListSuccess is only ever called with a
                        // non-empty list.
                        if (t.isEmpty()){
                            mView.contentLoadingEmpty()
                        }else{
                            mView.getDiscountCouponListSuccess(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.contentLoadingError()
                        mView.getDiscountCouponListFailure(e.message)
                    }
                })
    }
}
