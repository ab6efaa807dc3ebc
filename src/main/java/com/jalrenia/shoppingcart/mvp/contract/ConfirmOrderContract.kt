/*
 * Defines the order-confirmation contract. The Presenter fetches an address list and a payment
 * signature from the Model. It then passes one AddressInfo, an AliPaySignEntity or a WxSignEntity
 * to the View, with a nullable error message on each failure path.
 */
package com.jalrenia.shoppingcart.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.AliPaySignEntity
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.entity.WxSignEntity
import io.reactivex.Observable

/**
 * describe:     确认订单
 */
class ConfirmOrderContract {
    interface View : BaseView {
        /**
         * Receives a single AddressInfo, although Model.getDefaultAddress emits a whole list, so
         * choosing the entry is left to the presenter.
         */
        fun getDefaultAddressSuccess(addressInfo: AddressInfo)
        fun getDefaultAddressFailure(errorMsg: String?)

        fun getAlipaySignSuccess(params: AliPaySignEntity)
        fun getAlipaySignFailure(errorMsg: String?)

        fun getWeChatSignSuccess(wxSignEntity: WxSignEntity)
        fun getWeChatSignFailure(errorMsg: String?)
    }

    interface Model : BaseModel {
        fun getDefaultAddress(): Observable<MutableList<AddressInfo>>
        /**
         * address_id is nullable in both signing calls, so a signature can be requested without an
         * address id, while good_id and spec_id are required.
         */
        fun getAlipaySign(good_id: String, spec_id: String, address_id: String?): Observable<AliPaySignEntity>
        fun getWeChatPaySign(good_id: String, spec_id: String, address_id: String?): Observable<WxSignEntity>
    }

    abstract class Presenter : BasePresenter<ConfirmOrderContract.View, ConfirmOrderContract.Model>() {
        abstract fun getDefaultAddress()
        abstract fun getAlipaySign(good_id: String, spec_id: String, address_id: String?)
        abstract fun getWeChatPaySign(good_id: String, spec_id: String, address_id: String?)
    }
}
