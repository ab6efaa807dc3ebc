/*
 * Lists the user's orders page by page and lets each row cancel an order or resume its payment.
 * The presenter keeps the paged data: initLoadData restarts it at page 1, while the scroll
 * listener and the load-more retry ask for the next page. Every load ends in loadDataComplete,
 * which copies mPresenter.list into mItems. Row actions reach this activity through
 * mMyOrderViewBinder's listener and are passed on to the presenter. A resumed payment goes through
 * continuePaySuccess, which stores the order id in mOrderId and starts Alipay or WeChat; the
 * PayResultCallBack methods then read mOrderId to open PayDetailActivity.
 */
package com.jalrenia.shoppingcart.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.pay.PayResultCallBack
import com.jalrenia.pay.PayType
import com.jalrenia.pay.PayUtil
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.adapter.provider.MyOrderViewBinder
import com.jalrenia.shoppingcart.entity.MyOrderInfo
import com.jalrenia.shoppingcart.entity.WxAndAliPaySign
import com.jalrenia.shoppingcart.mvp.contract.MyOrderContract
import com.jalrenia.shoppingcart.mvp.model.MyOrderModel
import com.jalrenia.shoppingcart.mvp.presenter.MyOrderPresenter
import com.jalrenia.support.recyclerview.adapter.LoadMoreAdapterWrapper

import app.util.CollectionUtils
import app.util.ToastUtils
import app.util.WeChatUtils

import com.jalrenia.support.PtrRefreshHandler

import com.jalrenia.support.recyclerview.adapter.EndlessRecyclerOnScrollListener

import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout

@Route(path = "/shoppingcart/myorder")
class MyOrderActivity : ToolBarActivity<MyOrderPresenter, MyOrderModel>(), MyOrderContract.View, MyOrderViewBinder.OnDeleteOrderListener, PayResultCallBack {


    /**
     * Wraps mAdapter and is the adapter the RecyclerView actually gets. It is built in onCreate,
     * so it is null before then.
     */
    var mAdapterWrapper: LoadMoreAdapterWrapper? = null
    val mAdapter = MultiTypeAdapter()
    val mItems = ArrayList<Any>()
    /**
     * Built with this activity as its listener, so row taps arrive in cancelOrder and continuePay.
     * It is kept as a field so that onDestroy can cancel its timers.
     */
    val mMyOrderViewBinder = MyOrderViewBinder(this)
    /**
     * The order being paid. continuePaySuccess sets it, and onPaySuccess and onPayError read it,
     * so it stays 0 until the first payment parameters arrive.
     */
    var mOrderId: Int = 0

    /**
     * Always requests page "1", so pull-to-refresh, the error retry and a failed cancel all
     * restart the list from the top rather than appending to it.
     */
    internal fun initLoadData() {
        val params = ArrayMap<String, Any>()
        params["page"] = "1"
        mPresenter.initLoadDataParams(params)
        mPresenter.loadDataFirst()
    }

    /**
     * The row is removed at once, before the server answers. cancelOrderFailure shows a toast and
     * reloads the list, which puts the row back.
     */
    override fun cancelOrder(position: Int, orderId: Int) {
        mPresenter.cancelOrder(orderId)
        mItems.removeAt(position)
        mAdapter.notifyDataSetChanged()
    }

    override fun cancelOrderFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
        initLoadData()
    }

    override fun cancelOrderSuccess(message: String) {
        ToastUtils.showShortFormat(message)
    }

    override fun continuePay(orderId: Int) {
        mPresenter.continuePay(orderId)
    }

    override fun continuePayFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * The branch follows wx_params: an empty value means Alipay with orderString, and a non-empty
     * one means WeChat with a PayReq. If the matching app is missing, only a toast is shown, but
     * mOrderId has already been set.
     */
    override fun continuePaySuccess(wxAndAliPaySign: WxAndAliPaySign) {
        mOrderId = wxAndAliPaySign.order_id
        // without WeChat parameters the order is paid through Alipay
        if (CollectionUtils.isEmpty(wxAndAliPaySign.wx_params)) {
            if (WeChatUtils.isAliPayInstalled(this)) {
                PayUtil.pay(this, PayType.ALI, wxAndAliPaySign.orderString, this)
            } else {
                ToastUtils.showLongFormat(getString(R.string.shoppingcart_install_alipay))
            }

        } else {
            if (WeChatUtils.isWeChatInstalled(this)) {
                val wxParamsSign = wxAndAliPaySign.wx_params
                val request = PayReq()
                request.appId = "YOUR_WECHAT_APP_ID"
                request.partnerId = "YOUR_WECHAT_PARTNER_ID"
                request.prepayId = wxParamsSign.prepayid
                request.packageValue = wxParamsSign.`package`
                request.nonceStr = wxParamsSign.noncestr
                // PayReq holds the timestamp as a String, so the number is converted.
                request.timeStamp = wxParamsSign.timestamp.toString()
                request.sign = wxParamsSign.sign
                // The outcome comes back through this activity's PayResultCallBack methods.
                PayUtil.wxPay(this, request, this)
            } else {
                ToastUtils.showLongFormat(getString(R.string.shoppingcart_install_wechat))
            }
        }
    }

    /**
     * beans is not used. Rows come from mPresenter.list, and clearing first keeps mItems equal to
     * that list after every page load. hideProgress ends the spinner started by onCreate or by a
     * retry.
     */
    override fun loadDataComplete(beans: MutableList<MyOrderInfo>?) {
        mItems.clear()
        mItems.addAll(mPresenter.list)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
        mAdapter.notifyDataSetChanged()
        hideProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_ac_my_order)

        // Registers the WeChat app id before any row can reach PayUtil.wxPay.
        PayUtil.initWx("YOUR_WECHAT_APP_ID")
        mAdapter.register(MyOrderInfo::class.java, mMyOrderViewBinder)
        mAdapter.items = mItems
        mAdapterWrapper = LoadMoreAdapterWrapper(this, mAdapter, mPresenter, object : LoadMoreAdapterWrapper.OnClickRetryListener {
            override fun onClickRetry() {
                // The spinner shown here is hidden again in loadDataComplete.
                showProgress()
                mPresenter.loadDataNext()
            }
        })
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.yun_yang_recycle_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.yun_yang_recycle_view).adapter = mAdapterWrapper
        findViewById<RecyclerView>(R.id.yun_yang_recycle_view).addOnScrollListener(object : EndlessRecyclerOnScrollListener(layoutManager, mPresenter) {
            // Asks for the next page. The page number is kept by the presenter, since this call
            // passes none.
            override fun onLoadMore() {
                mPresenter.loadDataNext()
            }

        })
        val header = PtrClassicDefaultHeader(this)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).setHeaderView(header)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).addPtrUIHandler(header)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).setPtrHandler(object : PtrRefreshHandler(findViewById<RecyclerView>(R.id.yun_yang_recycle_view)) {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                initLoadData()
            }

        })
        showProgress()
        initLoadData()

        // The base activity's retry listener reloads from page 1 with the spinner shown.
        setOnRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showProgress()
                initLoadData()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the binder's timers so they do not keep running for the rows of a closed screen.
        mMyOrderViewBinder.cancelAllTimers()
    }

    override fun onPayCancel(type: PayType?) {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_pay_cancel))
    }

    /**
     * No feedback is given while a payment is in progress.
     */
    override fun onPayDealing(type: PayType?) {

    }

    /**
     * Opens the result screen of the same order with flag 0.
     */
    override fun onPayError(type: PayType?, errorCode: String?, rawErrorCode: String?) {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_pay_failure))
        val intent = Intent(this, PayDetailActivity::class.java)
        intent.putExtra("pay_detail_orderId", mOrderId)
        intent.putExtra("typePay", false)
        intent.putExtra("pay_success_and_failure", 0)
        startActivity(intent)
    }

    override fun onPaySuccess(type: PayType?) {
        // Only WX and ALI log an analytics event. Any other value, including null, is skipped
        // by the empty else branch.
        when (type) {
            PayType.WX -> MobclickAgent.onEvent(this, "pay_we_chat")
            PayType.ALI -> MobclickAgent.onEvent(this, "pay_ali")
            else -> {}
        }
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_pay_success))
        val intent = Intent(this, PayDetailActivity::class.java)
        intent.putExtra("pay_detail_orderId", mOrderId)
        intent.putExtra("typePay", false)
        // Uses the same extras as onPayError except the flag, which is 1 here.
        intent.putExtra("pay_success_and_failure", 1)
        startActivity(intent)

    }

    /**
     * Makes the toolbar's left button act like the system back key.
     */
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true

    }

    override fun setupToolBarTitle(): String = getString(R.string.shoppingcart_my_order_title)

}
