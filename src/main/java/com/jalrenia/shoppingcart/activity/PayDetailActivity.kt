/*
 * Shows one order's details, either as a payment-result page or as an order-detail page, depending
 * on a boolean intent extra. onCreate reads the order id and mode flags from the intent, sets up a
 * one-row list and asks the presenter for the order. The presenter answers through
 * getOrderDetailSuccess or getOrderDetailFailure. The success callback fills the list, the
 * address, prices, order number, time and pay method. It then builds the mode-specific part: a
 * success/failure banner with navigation buttons, or a group-join section that launches a WeChat
 * mini program. The toolbar title and the right button's action also switch on the same mode flag.
 */
package com.jalrenia.shoppingcart.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.adapter.provider.PayDetailViewBinder
import com.jalrenia.shoppingcart.entity.MyOrderDetailInfo
import com.jalrenia.shoppingcart.mvp.contract.MyOrderDetailContract
import com.jalrenia.shoppingcart.mvp.model.MyOrderDetailModel
import com.jalrenia.shoppingcart.mvp.presenter.MyOrderDetailPresenter
import com.jalrenia.support.recyclerview.divider.HorizontalDividerItemDecoration
import app.core.AppGlobals
import com.bumptech.glide.request.target.SimpleTarget
import kotlinx.android.synthetic.main.shoppingcart_ac_pay_detail.*
import app.event.CourseEvents
import app.router.NavigationHelper
import app.util.CollectionUtils
import app.util.StringUtils
import app.util.ToastUtils
import app.util.WeChatUtils

@Route(path = "/shoppingcart/paydetail")
class PayDetailActivity : ToolBarActivity<MyOrderDetailPresenter, MyOrderDetailModel>(), MyOrderDetailContract.View {

    /**
     * Read from the "pay_detail_orderId" extra and defaulting to 0 when the extra is absent; this
     * is the only key passed to the presenter.
     */
    private var mOrderId = 0
    /**
     * True opens the order-detail mode (extra "typePay"); false, the default, opens the
     * payment-result mode.
     */
    private var mType = false
    /**
     * Only the value 1 is treated as success; every other value, including the default 0, takes
     * the failure branch.
     */
    private var mPaySuccessAndFailure = 0

    private val mAdapter: MultiTypeAdapter = MultiTypeAdapter()

    /**
     * The adapter is handed this same list instance, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private val mItems: ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_ac_pay_detail)
        mOrderId = intent.getIntExtra("pay_detail_orderId",0)
        mType = intent.getBooleanExtra("typePay",false)
        mPaySuccessAndFailure = intent.getIntExtra("pay_success_and_failure",0)
        // In order-detail mode the result banner and its separator line are hidden; the
        // payment-result mode shows them and fills them once the order arrives.
        if (mType) {
            shoppingcart_ac_pay_detail_view_line.visibility = View.GONE
            shoppingcart_ac_pay_detail_tv_pay_success_or_failure.visibility = View.GONE
        } else {
            shoppingcart_ac_pay_detail_view_line.visibility = View.VISIBLE
            shoppingcart_ac_pay_detail_tv_pay_success_or_failure.visibility = View.VISIBLE
        }

        // Rows in mItems are rendered by this binder, so anything added to the list must match the
        // registered type.
        mAdapter.register(CourseDetailInfo::class.java, PayDetailViewBinder())

        mAdapter.items = mItems

        shoppingcart_ac_pay_detail_rv.layoutManager = LinearLayoutManager(this)
        shoppingcart_ac_pay_detail_rv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.shoppingcart_rv_item_divider)
                .sizeResId(R.dimen.jalrenia_margin_size_2)
                .build()
        )
        shoppingcart_ac_pay_detail_rv.adapter = mAdapter
        // The result comes back asynchronously through getOrderDetailSuccess or
        // getOrderDetailFailure, so every view that depends on order data is filled there.
        mPresenter.getOrderDetail(mOrderId)
    }

    override fun getOrderDetailSuccess(myOrderDetailInfo: MyOrderDetailInfo) {
        // Spec and total money live on the order, not on the good, so they are copied onto the
        // good before it is listed, letting the row binder show them from the item alone.
        myOrderDetailInfo.good.apply {
          this.spec = myOrderDetailInfo.spec
          this.total_money = myOrderDetailInfo.total_money
        }
        // The good is appended rather than replacing earlier items, so each successful callback
        // adds one more row.
        mItems.add(myOrderDetailInfo.good)
        mAdapter.notifyDataSetChanged()
        // The name, phone, address and their background line are shown or hidden together,
        // according to whether CollectionUtils reports the address as non-empty.
        if (CollectionUtils.isNotEmpty(myOrderDetailInfo.address)) {
            val addressInfo = myOrderDetailInfo.address
            shoppingcart_ac_pay_detail_tv_name.visibility = View.VISIBLE
            shoppingcart_ac_pay_detail_tv_phone.visibility = View.VISIBLE
            shoppingcart_ac_pay_detail_tv_address.visibility = View.VISIBLE
            shoppingcart_ac_pay_detail_view_line_bg_three.visibility = View.VISIBLE
            shoppingcart_ac_pay_detail_tv_name.text = addressInfo.receive_name
            shoppingcart_ac_pay_detail_tv_phone.text = addressInfo.receive_phone
            // The full address is formatted from four parts in order: province, city, town, then
            // street address.
            shoppingcart_ac_pay_detail_tv_address.text =
                getString(R.string.shoppingcart_ac_address_location,addressInfo.province,addressInfo.city,addressInfo.town,addressInfo.address)
        } else {
            shoppingcart_ac_pay_detail_tv_name.visibility = View.GONE
            shoppingcart_ac_pay_detail_tv_phone.visibility = View.GONE
            shoppingcart_ac_pay_detail_tv_address.visibility = View.GONE
            shoppingcart_ac_pay_detail_view_line_bg_three.visibility = View.GONE
        }
        // The discount and the amount paid use the same price format string with different values.
        shoppingcart_ac_pay_detail_tv_discounts_money_price.text =
            getString(R.string.shoppingcart_price_price, myOrderDetailInfo.discount_price)
        shoppingcart_ac_pay_detail_tv_cope_with_money_price.text =
            getString(R.string.shoppingcart_price_price, myOrderDetailInfo.paid_money)
        shoppingcart_ac_pay_detail_tv_order_detail_number.text =
            getString(
                R.string.shoppingcart_my_pay_detail_number_string,
                myOrderDetailInfo.order_code
            )
        shoppingcart_ac_pay_detail_tv_order_detail_time.text =
            getString(R.string.shoppingcart_my_order_down_time_string, myOrderDetailInfo.create_time)

        // Only "wechat" and "alipay" set the pay-mode text; any other pay_type leaves that view as
        // the layout defines it.
        when {
            StringUtils.isEqual(myOrderDetailInfo.pay_type, "wechat") -> {
                shoppingcart_ac_pay_detail_tv_order_detail_mode.text = getString(
                    R.string.shoppingcart_pay_detail_mode,
                    getString(R.string.mine_shoppingcart_pay_wechat)
                )
            }
            StringUtils.isEqual(myOrderDetailInfo.pay_type, "alipay") -> {
                shoppingcart_ac_pay_detail_tv_order_detail_mode.text = getString(
                    R.string.shoppingcart_pay_detail_mode,
                    getString(R.string.mine_mine_shoppingcart_pay_alipay)
                )
            }
        }

        // The payment-result mode shows the banner with an icon and text; in the success case it
        // also shows the two buttons.
        if (!mType) {
            if (mPaySuccessAndFailure == 1) {
                // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds
                // variant, uses the drawable's existing bounds; here they are set to its minimum
                // width and height.
                val drawable = resources.getDrawable(R.drawable.shoppingcart_pay_success,null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                shoppingcart_ac_pay_detail_tv_pay_success_or_failure.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
                shoppingcart_ac_pay_detail_tv_pay_success_or_failure.text = getString(R.string.shoppingcart_pay_success)
                shoppingcart_ac_pay_detail_ll_btn.visibility = View.VISIBLE
                // Continue opens the main screen with changeTab 0 and closes this page.
                shoppingcart_ac_pay_detail_ll_btn_continue.setOnClickListener {
                    NavigationHelper.getInstance()
                        .navigate(
                            "/app/main",
                            "changeTab",
                            0
                        )
                    finish()
                }
                shoppingcart_ac_pay_detail_ll_btn_start_study.setOnClickListener {

                    // Passes the order_id from the response, not mOrderId from the intent, to the
                    // learn-course screen.
                    NavigationHelper.getInstance()
                        .navigate(
                            "/mine/learncourse",
                            "subject_order_id",
                            myOrderDetailInfo.order_id
                        )
                    finish()
                }
            } else {
                val drawable = resources.getDrawable(R.drawable.shoppingcart_pay_failure,null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                shoppingcart_ac_pay_detail_tv_pay_success_or_failure.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
                shoppingcart_ac_pay_detail_tv_pay_success_or_failure.text = getString(R.string.shoppingcart_pay_failure)
                // On failure the button row is hidden, so no navigation buttons are offered.
                shoppingcart_ac_pay_detail_ll_btn.visibility = View.GONE
            }
        } else {
            // The order-detail mode offers a group-join section. When CollectionUtils reports qq
            // as empty, the section's visibility is not touched and stays as the layout sets it.
            val qq = myOrderDetailInfo.qq
            if (CollectionUtils.isNotEmpty(qq)) {
                // Both the QR code URL and the group id are required, because the QR image is
                // shown and the id goes into the mini-program path; if either is empty the section
                // is hidden.
                if (!TextUtils.isEmpty(qq.group_qrcode) && !TextUtils.isEmpty(qq.group_id)) {
                    shoppingcart_ac_pay_detail_con_group.visibility = View.VISIBLE
                    // Glide loads the QR image asynchronously. When it is ready it is sized to its
                    // minimum dimensions and placed above the button text, the same bounds rule as
                    // the banner icon.
                    Glide.with(this)
                        .load(qq.group_qrcode)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                resource.setBounds(
                                    0,
                                    0,
                                    resource.minimumWidth,
                                    resource.minimumHeight
                                )
                                shoppingcart_ac_pay_detail_tv_text_text_bottom_btn.setCompoundDrawables(
                                    null,
                                    resource,
                                    null,
                                    null
                                )
                            }
                        })

                    shoppingcart_ac_pay_detail_btn_image_start_we_chat.setOnClickListener {
                        // The analytics event is logged before the install check, so a click
                        // counts even when WeChat is missing.
                        MobclickAgent.onEvent(this, "join_group")
                        if (WeChatUtils.isWeChatInstalled(this)) {
                            ToastUtils.showShortFormat(getString(R.string.common_navigation_we_chat_mini_program))
                            val msgApi = WXAPIFactory.createWXAPI(
                                this@PayDetailActivity,
                                "YOUR_WECHAT_APP_ID"
                            )
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 填小程序原始id
                            // The mini-program page receives the group id and the encoded QR code
                            // as query parameters.
                            req.path =
                                "/pages/index/index?groupID=${qq.group_id}&groupImage=${qq.group_qrcode_encode}"
                            // Opens the release build of the mini program.
                            req.miniprogramType =
                                WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                            msgApi.sendReq(req)
                        } else {
                            ToastUtils.showLongFormat(getString(R.string.common_install_we_chat))
                        }
                    }
                } else {
                    shoppingcart_ac_pay_detail_con_group.visibility = View.GONE
                }
            }
        }
    }


    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        (rightButton2 as TextView?)?.apply {
            this.text = context.getString(R.string.shoppingcart_complete)
            this.setCompoundDrawables(null, null, null, null)
            this.setOnClickListener {
                // The order-detail mode just closes. The payment-result mode opens main tab 1 and
                // posts CourseEvaluationSuccessEvent on the global event bus, without calling
                // finish here.
                if (mType) {
                    finish()
                } else {
                    NavigationHelper.getInstance()
                        .navigate(
                            "/app/main",
                            "changeTab",
                            1
                        )
                    AppGlobals.eventBus.post(CourseEvents.CourseEvaluationSuccessEvent())
                }
            }
        }
        return true
    }

    override fun setupToolBarTitle(): String {
        // The title follows mType, so the two modes read as order detail or pay detail.
        return if (mType) {
            getString(R.string.shoppingcart_ac_order_detail_title)
        } else {
            getString(R.string.shoppingcart_ac_pay_detail_title)
        }
    }

    override fun getOrderDetailFailure(errorMsg: String?) {
        // The presenter's error message is shown in a short toast. No retry is offered and the
        // list stays empty.
        ToastUtils.showShortFormat(errorMsg)
    }

}
