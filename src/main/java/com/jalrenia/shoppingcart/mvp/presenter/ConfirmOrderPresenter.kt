/*
 * Fetches payment signatures for Alipay and WeChat Pay, plus the user's default address, and
 * passes each result or error message to the view. All three methods share one pattern.
 * onSubscribe adds the Disposable to the inherited mRxManage and shows progress, onNext hands the
 * result to the view, and onComplete or onError hides progress. address_id is nullable and goes to
 * the model unchanged.
 */
package com.jalrenia.shoppingcart.mvp.presenter

import com.jalrenia.common.entity.AliPaySignEntity
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.entity.WxSignEntity
import com.jalrenia.shoppingcart.mvp.contract.ConfirmOrderContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ConfirmOrderPresenter : ConfirmOrderContract.Presenter() {
    override fun getAlipaySign(good_id: String, spec_id: String, address_id: String?) {
        mModel.getAlipaySign(good_id, spec_id, address_id)
                .subscribe(object : Observer<AliPaySignEntity> {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: AliPaySignEntity) {
                        mView.getAlipaySignSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.getAlipaySignFailure(e.message)
                    }

                })
    }

    /**
     * The model emits a whole list of addresses, and the address flagged default is selected from
     * it here.
     */
    override fun getDefaultAddress() {
        mModel.getDefaultAddress()
                .subscribe(object : Observer<List<AddressInfo>> {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: List<AddressInfo>) {
                        // An empty list and a list with no default both end in the same failure
                        // message. For [A(default=false), B(default=true)] the view gets B. For
                        // [A(default=false)], first throws NoSuchElementException, which is
                        // caught. If several addresses are flagged, first returns the earliest.
                        if (t.isNotEmpty()) {
                            try {
                                mView.getDefaultAddressSuccess(t.first { it.default })
                            } catch (e: NoSuchElementException) {
                                mView.getDefaultAddressFailure("暂无默认地址")
                            }
                        } else {
                            mView.getDefaultAddressFailure("暂无默认地址")
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.getDefaultAddressFailure(e.message)
                    }

                })
    }

    /**
     * Same flow as getAlipaySign, but the result is a WxSignEntity and goes to the WeChat
     * callbacks.
     */
    override fun getWeChatPaySign(good_id: String, spec_id: String, address_id: String?) {
        mModel.getWeChatPaySign(good_id, spec_id, address_id)
                .subscribe(object : Observer<WxSignEntity> {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: WxSignEntity) {
                        mView.getWeChatSignSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.getWeChatSignFailure(e.message)
                    }

                })
    }
}
