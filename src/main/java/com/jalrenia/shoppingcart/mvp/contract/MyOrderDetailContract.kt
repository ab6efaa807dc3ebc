/*
 * Defines the order-detail contract. The Presenter passes an order id to the Model, whose
 * Observable yields a MyOrderDetailInfo for the View's success callback or a nullable error for
 * its failure callback.
 */
package com.jalrenia.shoppingcart.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.shoppingcart.entity.MyOrderDetailInfo
import io.reactivex.Observable

class MyOrderDetailContract {
    interface View : BaseView {
        fun getOrderDetailSuccess(myOrderDetailInfo: MyOrderDetailInfo)
        fun getOrderDetailFailure(errorMsg: String?)
    }

    interface Model : BaseModel {
        fun getOrderDetail(orderId: Int): Observable<MyOrderDetailInfo>
    }

    abstract class Presenter : BasePresenter<MyOrderDetailContract.View, MyOrderDetailContract.Model>() {
        abstract fun getOrderDetail(orderId: Int)
    }
}
