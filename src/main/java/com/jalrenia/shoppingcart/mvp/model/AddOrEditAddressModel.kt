package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.mvp.contract.AddOrEditAddressContract
import k6.g_2
import app.rx.RxSchedulers

/**
 * Each call gets its service from ServiceFactory.createCached and runs the response through
 * handleResult.
 */
class AddOrEditAddressModel : AddOrEditAddressContract.Model {
    override fun insertAddress(params: Map<String, String>): g_2<AddressInfo> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .insertAddress(params)
                .o0(RxSchedulers.handleResult<AddressInfo>())
    }

    /**
     * position goes as the first argument and params follows as given, with no keys added here.
     */
    override fun updateAddress(position: Int, params: Map<String, String>): g_2<AddressInfo> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .updateAddress(position, params)
                .o0(RxSchedulers.handleResult<AddressInfo>())
    }
}
