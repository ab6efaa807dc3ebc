/*
 * Keeps a cached copy of the address list and runs list, set-default and delete requests against
 * the model, updating the view through the inherited mView. getAddressIntro fills the cache.
 * defaultAddress and deleteAddress take a position into that cache and send the id found there to
 * the model, so positions must come from the most recently loaded list. A delete that completes
 * triggers getAddressIntro to reload the list. Each request adds its Disposable to mRxManage and
 * shows progress on subscribe.
 */
package com.jalrenia.shoppingcart.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.mvp.contract.AddressContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AddressPresenter : AddressContract.Presenter() {
    /**
     * Replaced wholesale by getAddressIntro and edited in place only by defaultAddress; outside
     * code sees it read-only through addressItemList.
     */
    private val mAddressItemList:MutableList<AddressInfo> = mutableListOf()

    val addressItemList:List<AddressInfo>
        get() = mAddressItemList

    /**
     * A position outside the cache throws IndexOutOfBoundsException here, before any request is
     * made.
     */
    override fun defaultAddress(position:Int) {
        val id = mAddressItemList[position].id
        mModel.defaultAddress(id)
                .subscribe(object :Observer<AddressInfo>{
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: AddressInfo) {
                        // Clearing every flag before setting one leaves a single default. With
                        // three cached addresses and position 2, indices 0 and 1 end false and
                        // index 2 ends true, and then the view is told to redraw.
                        mAddressItemList.forEach { it.default = false }
                        mAddressItemList[position].default = true
                        mView.refreshDefaultAddress()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                    }

                })
    }

    override fun deleteAddress(position:Int) {
        val id = mAddressItemList[position].id
        mModel.deleteAddress(id)
                .subscribe(object : Observer<NoWarpHttpModel> {
                    override fun onComplete() {
                        //获取一次地址列表
                        mView.hideProgress()
                        // Only a completed delete reloads the list; onError reports the failure
                        // without refetching.
                        getAddressIntro()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(s: NoWarpHttpModel) {
                        // A delivered reply still counts as a failure unless status_code is 200,
                        // and the server's message is what reaches the failure callback.
                        if (s.status_code == 200) {
                            mView.deleteAddressSuccess()
                        } else {
                            mView.deleteAddressFailure(s.message)
                        }

                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.deleteAddressFailure(e.message)
                    }

                })
    }

    override fun getAddressIntro() {
        mModel.getAddressIntro()
                .subscribe(object :Observer<List<AddressInfo>>{
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(t: List<AddressInfo>) {
                        if (t.isNotEmpty()){
                            mView.getAddressIntroSuccess(t)
                            // The view receives the new list before the cache is replaced, and
                            // later positions index into this cache.
                            mAddressItemList.clear()
                            mAddressItemList.addAll(t)
                        }else{
                            mView.getAddressIntroFailure("还没有地址")
                        }

                    }

                    override fun onError(e: Throwable) {
                        mView.hideProgress()
                        mView.getAddressIntroFailure(e.message)
                    }

                })
    }
}
