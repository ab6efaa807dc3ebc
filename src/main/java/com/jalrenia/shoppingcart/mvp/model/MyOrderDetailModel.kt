package com.jalrenia.shoppingcart.mvp.model

import app.network.ServiceFactory
import com.jalrenia.shoppingcart.ShoppingCartApi
import com.jalrenia.shoppingcart.entity.MyOrderDetailInfo
import com.jalrenia.shoppingcart.mvp.contract.MyOrderDetailContract
import k6.g_2
import app.rx.RxSchedulers

class MyOrderDetailModel : MyOrderDetailContract.Model {
    /**
     * Fetches one order by orderId and runs the detail through handleResult.
     */
    override fun getOrderDetail(orderId: Int): g_2<MyOrderDetailInfo> {
        return ServiceFactory.createCached(ShoppingCartApi::class.java)
                .getOrderDetail(orderId)
                .o0(RxSchedulers.handleResult<MyOrderDetailInfo>())
    }
}
