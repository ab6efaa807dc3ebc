/*
 * Cancels an order or fetches a combined WxAndAliPaySign for it, both by order id, and reports the
 * outcome to the view. Each call follows the same Observer sequence. Progress is shown on
 * subscribe, with the Disposable stored in mRxManage, and hidden again on completion or error.
 */
package com.jalrenia.shoppingcart.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.shoppingcart.entity.WxAndAliPaySign
import com.jalrenia.shoppingcart.mvp.contract.MyOrderContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MyOrderPresenter : MyOrderContract.Presenter() {
    override fun cancelOrder(orderId: Int) {
        mModel.cancelOrder(orderId)
                .subscribe(object : Observer<NoWarpHttpModel> {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: NoWarpHttpModel) {
                        // Cancellation can fail even on a delivered reply: any status_code other
                        // than 200 goes to cancelOrderFailure. In both branches the view receives
                        // the server's message rather than a local one.
                        if (t.status_code == 200) {
                            mView.cancelOrderSuccess(t.message)
                        } else {
                            mView.cancelOrderFailure(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.cancelOrderFailure(e.message)
                    }
                })
    }

    override fun continuePay(orderId: Int) {
        mModel.continuePay(orderId)
                .subscribe(object : Observer<WxAndAliPaySign> {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    // The combined sign object is passed through whole, without picking either
                    // payment method here.
                    override fun onNext(t: WxAndAliPaySign) {
                        mView.continuePaySuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.continuePayFailure(e.message)
                    }
                })
    }
}
