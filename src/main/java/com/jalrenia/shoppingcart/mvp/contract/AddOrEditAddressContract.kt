/*
 * Declares the contract for creating or editing an address: a Presenter subclass calls the Model's
 * insertAddress or updateAddress, each returning an Observable of AddressInfo. It then reports the
 * outcome through the View's matching success or failure callback.
 */
package com.jalrenia.shoppingcart.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.shoppingcart.entity.AddressInfo
import io.reactivex.Observable

/**
 * describe:     新增地址或编辑地址
 */
class AddOrEditAddressContract {
    /**
     * Each operation has a success callback with no data and a failure callback with a nullable
     * message, so a View must cope with a null errorMsg.
     */
    interface View : BaseView {
        fun insertAddressSuccess()
        fun insertAddressFailure(errorMsg: String?)

        fun updateAddressSuccess()
        fun updateAddressFailure(errorMsg: String?)
    }

    interface Model : BaseModel {
        fun insertAddress(params: Map<String, String>): Observable<AddressInfo>
        /**
         * The id value goes unchanged to ShoppingCartApi.updateAddress along with params;
         * the model does not check it.
         */
        fun updateAddress(id: Int, params: Map<String, String>): Observable<AddressInfo>
    }

    abstract class Presenter : BasePresenter<AddOrEditAddressContract.View, AddOrEditAddressContract.Model>() {
        /**
         * 新建填写地址
         */
        abstract fun insertAddress(params: Map<String, String>)

        /**
         * 编辑地址
         */
        abstract fun updateAddress(id: Int, params: Map<String, String>)
    }
}
