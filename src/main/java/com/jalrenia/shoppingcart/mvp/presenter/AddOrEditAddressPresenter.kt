/*
 * Sends a new or edited address to the model and reports the outcome to the view, with a progress
 * indicator around each request. Both methods follow the same RxJava Observer order. onSubscribe
 * stores the Disposable in the inherited mRxManage and shows progress, and onNext reports success.
 * onComplete or onError then hides progress, and onError also passes the exception message to the
 * view. The emitted AddressInfo is never read; only its arrival counts as success.
 */
package com.jalrenia.shoppingcart.mvp.presenter

import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.mvp.contract.AddOrEditAddressContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AddOrEditAddressPresenter : AddOrEditAddressContract.Presenter() {
    /**
     * Success is signalled per emitted item, so a stream that completes without emitting hides
     * progress but calls neither the success nor the failure callback.
     */
    override fun insertAddress(params: Map<String, String>) {
        mModel.insertAddress(params)
                .subscribe(object :Observer<AddressInfo>{
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: AddressInfo) {
                        mView.insertAddressSuccess()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.insertAddressFailure(e.message)
                    }

                })
    }

    /**
     * id is passed on to the model with the params; this presenter keeps no list of its own.
     */
    override fun updateAddress(id:Int,params: Map<String, String>) {
        mModel.updateAddress(id,params)
                .subscribe(object :Observer<AddressInfo>{
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: AddressInfo) {
                        mView.updateAddressSuccess()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.updateAddressFailure(e.message)
                    }

                })
    }
}
