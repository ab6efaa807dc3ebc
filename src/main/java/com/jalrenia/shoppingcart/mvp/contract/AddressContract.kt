/*
 * Defines the contract for the address-list screen. The Presenter loads the list, sets a default
 * or deletes an entry through the Model's Observables. The View receives the list, a refresh
 * signal or a delete result.
 */
package com.jalrenia.shoppingcart.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.shoppingcart.entity.AddressInfo
import io.reactivex.Observable

/**
 * describe:     我的地址
 */
class AddressContract {
    interface View : BaseView {
        fun getAddressIntroSuccess(addressLists: List<AddressInfo>)
        fun getAddressIntroFailure(errorMsg: String?)

        /**
         * Takes no arguments and has no failure counterpart, unlike the other results in this
         * View.
         */
        fun refreshDefaultAddress()

        fun deleteAddressSuccess()
        fun deleteAddressFailure(errorMsg: String?)
    }

    interface Model : BaseModel {
        fun getAddressIntro(): Observable<MutableList<AddressInfo>>

        /**
         * 默认地址
         */
        fun defaultAddress(id: Int): Observable<AddressInfo>

        /**
         * 删除地址
         */
        fun deleteAddress(id: Int): Observable<NoWarpHttpModel>
    }

    /**
     * These Presenter methods take a list position, whereas the Model methods take an address id,
     * so an implementation has to map the position to an id first.
     */
    abstract class Presenter : BasePresenter<AddressContract.View, AddressContract.Model>() {
        abstract fun getAddressIntro()

        /**
         * 设置默认地址
         */
        abstract fun defaultAddress(position: Int)

        /**
         * 删除地址
         */
        abstract fun deleteAddress(position: Int)
    }
}
