/*
 * Fetches one order's details by id and passes them to the view, showing progress from
 * subscription until completion or error. An error also sends the exception message to the failure
 * callback. The subscription's Disposable is added to the inherited mRxManage, and the emitted
 * MyOrderDetailInfo is handed over unchanged.
 */
package com.jalrenia.shoppingcart.mvp.presenter

import com.jalrenia.shoppingcart.entity.MyOrderDetailInfo
import com.jalrenia.shoppingcart.mvp.contract.MyOrderDetailContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MyOrderDetailPresenter : MyOrderDetailContract.Presenter(){
    override fun getOrderDetail(orderId: Int) {
        mModel.getOrderDetail(orderId)
                .subscribe(object :Observer<MyOrderDetailInfo>{
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: MyOrderDetailInfo) {
                        mView.getOrderDetailSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.getOrderDetailFailure(e.message)
                    }

                })
    }
}
