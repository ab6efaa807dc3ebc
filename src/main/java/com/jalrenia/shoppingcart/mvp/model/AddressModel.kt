/*
 * Backs the address-list screen with three ShoppingCartApi calls, each obtained from
 * ServiceFactory.createCached: the list, setting a default and deleting. The first two are
 * composed with handleResult and the last with handleNoWarp.
 */
package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.mvp.contract.AddressContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * describe:     我的地址
 */
class AddressModel : AddressContract.Model {

    /**
     * The list request takes no parameters, and the result is typed as a mutable list of
     * AddressInfo.
     */
    override fun getAddressIntro(): Observable<MutableList<AddressInfo>> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .myAddressList()
                .compose(RxSchedulers.handleResult<MutableList<AddressInfo>>())
    }

    /**
     * id is passed straight to the API, and the updated AddressInfo comes back.
     */
    override fun defaultAddress(id: Int): Observable<AddressInfo> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .defaultAddress(id)
                .compose(RxSchedulers.handleResult<AddressInfo>())
    }

    /**
     * Delete is composed with handleNoWarp rather than handleResult, so subscribers receive a
     * NoWarpHttpModel instead of address data.
     */
    override fun deleteAddress(id: Int): Observable<NoWarpHttpModel> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .deleteAddress(id)
                .compose(RxSchedulers.handleNoWarp<NoWarpHttpModel>())
    }
}
