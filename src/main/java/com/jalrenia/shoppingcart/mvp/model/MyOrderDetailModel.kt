/*
 * Loads one order's details by passing orderId to the cached ShoppingCartApi service, composed
 * with RxSchedulers.handleResult typed to MyOrderDetailInfo.
 */
package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.MyOrderDetailInfo
import com.jalrenia.shoppingcart.mvp.contract.MyOrderDetailContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class MyOrderDetailModel : MyOrderDetailContract.Model {
    override fun getOrderDetail(orderId: Int): Observable<MyOrderDetailInfo> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .getOrderDetail(orderId)
                .compose(RxSchedulers.handleResult<MyOrderDetailInfo>())
    }
}
