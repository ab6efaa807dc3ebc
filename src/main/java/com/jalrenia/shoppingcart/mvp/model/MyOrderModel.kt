/*
 * Provides the order-list model. loadData feeds the paged list, while cancelOrder and continuePay
 * act on single orders by id. All three go through a cached ShoppingCartApi service.
 */
package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.net.http.IPageModel
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.MyOrderInfo
import com.jalrenia.shoppingcart.entity.WxAndAliPaySign
import com.jalrenia.shoppingcart.mvp.contract.MyOrderContract
import io.reactivex.Observable
import app.rx.RxSchedulers

class MyOrderModel : MyOrderContract.Model {
    //继续支付
    override fun continuePay(orderId: Int): Observable<WxAndAliPaySign> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .continuePay(orderId)
                .compose(RxSchedulers.handleResult<WxAndAliPaySign>())

    }

    /**
     * Composed with handleNoWarp, so the result is the NoWarpHttpModel response rather than order
     * data.
     */
    override fun cancelOrder(orderId: Int): Observable<NoWarpHttpModel> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .cancelOrder(orderId)
                .compose(RxSchedulers.handleNoWarp<NoWarpHttpModel>())
    }

    override fun loadData(map: MutableMap<String, Any>?, page: Int): Observable<out IPageModel<MyOrderInfo>> {
        // Writes the page into the caller's own map as a String, so page 2 becomes "page" = "2".
        // If map is null, no page key is added and null is passed on to getMyOrderList.
        map?.put("page", page.toString())
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .getMyOrderList(map)
                .compose(RxSchedulers.handleResult<IPageModel<MyOrderInfo>>())

    }
}
