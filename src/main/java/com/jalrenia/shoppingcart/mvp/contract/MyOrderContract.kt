/*
 * Extends the paged load-more contract for the order list with cancel and continue-pay actions.
 * Paging comes from ILoadMoreView, ILoadMoreModel and LoadMorePresenter, all typed on MyOrderInfo.
 * The two extra Model calls return Observables whose results reach the View's success or failure
 * callbacks.
 */
package com.jalrenia.shoppingcart.mvp.contract

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.shoppingcart.entity.MyOrderInfo
import com.jalrenia.shoppingcart.entity.WxAndAliPaySign
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreModel
import com.jalrenia.support.recyclerview.loadmore.ILoadMoreView
import com.jalrenia.support.recyclerview.loadmore.LoadMorePresenter
import io.reactivex.Observable

class MyOrderContract {
    interface View : ILoadMoreView<MyOrderInfo> {
        /**
         * Here message is non-null on success, unlike the nullable errorMsg on failure.
         */
        fun cancelOrderSuccess(message: String)
        fun cancelOrderFailure(errorMsg: String?)

        /**
         * Continue-pay yields one WxAndAliPaySign object, whereas ConfirmOrderContract uses
         * separate Alipay and WeChat sign calls.
         */
        fun continuePaySuccess(wxAndAliPaySign: WxAndAliPaySign)
        fun continuePayFailure(errorMsg: String?)
    }

    interface Model : ILoadMoreModel<MyOrderInfo> {
        fun cancelOrder(orderId: Int): Observable<NoWarpHttpModel>
        //继续支付
        fun continuePay(orderId: Int): Observable<WxAndAliPaySign>
    }

    abstract class Presenter : LoadMorePresenter<MyOrderInfo, MyOrderContract.View, MyOrderContract.Model>() {
        abstract fun cancelOrder(orderId: Int)
        abstract fun continuePay(orderId: Int)
    }
}
