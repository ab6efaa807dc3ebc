/*
 * Implements the address create and edit model by forwarding each call to a cached ShoppingCartApi
 * service. Each request is composed with RxSchedulers.handleResult typed to AddressInfo.
 */
package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.mvp.contract.AddOrEditAddressContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class AddOrEditAddressModel : AddOrEditAddressContract.Model {
    override fun insertAddress(params: Map<String, String>): Observable<AddressInfo> {
        // ServiceFactory.createCached is called on every request, and the params map goes to the
        // API as given, with no keys added here.
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .insertAddress(params)
                .compose(RxSchedulers.handleResult<AddressInfo>())
    }

    /**
     * id goes as the first argument and params follows as given, with no keys added here.
     */
    override fun updateAddress(id: Int, params: Map<String, String>): Observable<AddressInfo> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .updateAddress(id, params)
                .compose(RxSchedulers.handleResult<AddressInfo>())
    }
}
