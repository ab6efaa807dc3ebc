/*
 * Shows an order confirmation for one course: ARouter injects the route extras, one OrderCourse
 * row and the total price are built from the course info map, and the commit button asks the
 * presenter for a WeChat or Alipay payment signature. Each signature callback either ends a free
 * order through goMyCourse or starts the chosen payment SDK, keeping the returned order id in
 * mOrderId. The payment result callbacks then open PayDetailActivity with that id and a 1/0 result
 * flag. When booking, an address is required; it arrives from the default-address callback or from
 * AddressActivity, and refreshAddress stores its id in mAddressId for gotoPay.
 */
package com.jalrenia.shoppingcart.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.AliPaySignEntity
import com.jalrenia.common.entity.GiftName
import com.jalrenia.pay.PayResultCallBack
import com.jalrenia.pay.PayType
import com.jalrenia.pay.PayUtil
import com.jalrenia.shoppingcart.R
import com.jalrenia.shoppingcart.adapter.provider.ConfirmAnOrderViewBinder
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.entity.OrderCourse
import com.jalrenia.shoppingcart.entity.WxSignEntity
import com.jalrenia.shoppingcart.mvp.contract.ConfirmOrderContract
import com.jalrenia.shoppingcart.mvp.model.ConfirmOrderModel
import com.jalrenia.shoppingcart.mvp.presenter.ConfirmOrderPresenter

import app.util.ToastUtils
import app.util.WeChatUtils

import app.core.AppGlobals

import app.router.NavigationHelper
import app.event.CourseEvents

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.shoppingcart_ac_confirm_an_order.*

/**
 *     desc   : 确认订单界面
 */
@Route(path = "/shoppingcart/confirmorder")
class ConfirmAnOrderActivity : ToolBarActivity<ConfirmOrderPresenter, ConfirmOrderModel>(),
    ConfirmOrderContract.View, PayResultCallBack {

    // Set from order_id in the latest non-free signature response and sent to PayDetailActivity by
    // both onPaySuccess and onPayError; it starts at 0.
    var mOrderId: Int = 0

    //用于传入课程id、课程规格key等信息
    @Autowired(name = "ShoppingCart_confirm_address_course_info")
    @JvmField
    var mCourseInfoMap: Map<String, String>? = null
    //用于区分是否预约课程
    @Autowired(name = "ShoppingCart_confirm_address_course_name_is_book")
    @JvmField
    var mIsBook = false
    //礼赠课程信息列表
    @Autowired(name = "ShoppingCart_confirm_address_gift_list")
    @JvmField
    var mGiftList: List<GiftName>? = null
    //礼赠课程状态
    @Autowired(name = "ShoppingCart_confirm_address_gift_status")
    @JvmField
    var mGiftStatus: Boolean = false

    //收件人信息
    private var mAddressId = ""

    // The adapter and mItems share one list (see the items assignment below), so rows added to
    // mItems appear only after notifyDataSetChanged.
    private val mAdapter = MultiTypeAdapter()
    private val mItems = ArrayList<Any>()

    override fun setupToolBarTitle(): String {
        return getString(R.string.shopping_cart_confirm_order)
    }

    // leftButton may be null, in which case no listener is attached; otherwise the toolbar's left
    // button behaves like the system back key.
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_ac_confirm_an_order)
        // Injection must come before mIsBook, mCourseInfoMap and the gift fields are read below,
        // or they keep their defaults (false/null).
        ARouter.getInstance().inject(this@ConfirmAnOrderActivity)
        //微信支付回调之前，要先注册
        PayUtil.initWx("YOUR_WECHAT_APP_ID")
        //是否预约课程
        if (mIsBook) {//预约
            shoppingcart_ac_order_tv_warm_reminder.visibility = View.VISIBLE
            // Only a booking needs the default address, because a non-booking commit calls
            // gotoPay(null) and never reads mAddressId.
            mPresenter.getDefaultAddress()
        } else {//不预约
            shoppingcart_ac_order_tv_warm_reminder.visibility = View.GONE
        }

        //课程名称、课时、价格的适配器
        mAdapter.register(OrderCourse::class.java, ConfirmAnOrderViewBinder())
        mAdapter.items = mItems
        //加载列表数据，课程名称、课时、价格
        shoppingcart_ac_order_rv_course_price.layoutManager = LinearLayoutManager(this)
        shoppingcart_ac_order_rv_course_price.adapter = mAdapter
        // mItems is empty on a fresh instance, so exactly one course row is added.
        if (mItems.isEmpty()) {
            // Each missing map key falls back to "" or 0. The two numeric keys go through toInt(),
            // so a present but non-integer value such as "12.5" throws NumberFormatException here.
            mItems.add(
                OrderCourse(mCourseInfoMap?.get("ShoppingCart_confirm_address_course_name") ?: "",
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_time") ?: "",
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_price_value") ?: "",
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_name_price") ?: "",
                    mGiftStatus,
                    mGiftList,
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_total_hours")?.toInt() ?: 0,
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_sale_time") ?: "",
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_sale_time_left") ?: "",
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_img") ?: "",
                    mCourseInfoMap?.get("ShoppingCart_confirm_address_course_type")?.toInt() ?: 0))
            mAdapter.notifyDataSetChanged()
        }

        //总价的显示
        shoppingcart_ac_order_tv_price_total.text = mCourseInfoMap?.get("ShoppingCart_confirm_address_course_name_price") ?: ""

        //选择地址界面
        shoppingcart_ac_order_tv_address.setOnClickListener {
            // Opens the address list in select mode; the chosen address comes back through
            // onActivityResult under REQUEST_CHOOSE.
            val intent = Intent(this@ConfirmAnOrderActivity, AddressActivity::class.java)
            intent.putExtra("ShoppingCart_address_order_select", true)
            startActivityForResult(intent, REQUEST_CHOOSE)
        }
        //微信方式
        shoppingcart_ac_order_ll_pay_wechat.setOnClickListener {
            // The two radio buttons are kept mutually exclusive by hand: tapping a row checks its
            // own button and clears the other.
            shoppingcart_ac_order_rb_btn_pay_wechat.isChecked = true
            shoppingcart_ac_order_rb_btn_pay_ali.isChecked = false
        }
        //支付宝方式
        shoppingcart_ac_order_ll_pay_ali.setOnClickListener {
            shoppingcart_ac_order_rb_btn_pay_wechat.isChecked = false
            shoppingcart_ac_order_rb_btn_pay_ali.isChecked = true
        }
        //提交订单
        shoppingcart_ac_order_btn_commit_order.setOnClickListener {
            // A booking is blocked with a toast until refreshAddress has filled mAddressId; a
            // non-booking order is sent without an address.
            if (mIsBook) {
                if (!TextUtils.isEmpty(mAddressId)) {
                    gotoPay(mAddressId)
                } else {
                    ToastUtils.showShortFormat(getString(R.string.shoppingcart_address_warm_reminder))
                }
            } else {
                gotoPay(null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for REQUEST_CHOOSE is handled; a result without the parcelable extra
        // leaves the shown address as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CHOOSE -> {
                    val addressInfo = data?.getParcelableExtra<AddressInfo>("ShoppingCart_address_info")
                    addressInfo?.let {
                        //刷新选中的地址UI
                        refreshAddress(addressInfo)
                    }
                }
            }
        }
    }

    /**
     * 获取地址信息成功，更新地址信息
     */
    override fun getDefaultAddressSuccess(addressInfo: AddressInfo) {
        // The default address goes through the same refreshAddress path as one picked by hand, so
        // it also sets mAddressId.
        refreshAddress(addressInfo)
    }

    /**
     * 获取地址信息失败，显示错误信息
     */
    override fun getDefaultAddressFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * 获取微信的签名成功
     */
    override fun getWeChatSignSuccess(wxSignEntity: WxSignEntity) {
        // A free order needs no payment and goes straight to goMyCourse, leaving mOrderId
        // unchanged.
        if(wxSignEntity.free) {
            goMyCourse()
        } else {
            // The order id is stored before the install check, so it is replaced even when WeChat
            // is missing and no payment starts.
            mOrderId = wxSignEntity.order_id
            //调用微信支付
            if (WeChatUtils.isWeChatInstalled(this)) {
                wxSignEntity.wx_params.let {
                    val request = PayReq()
                    request.appId = "YOUR_WECHAT_APP_ID"
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID"
                    // The request fields are filled from wx_params; the timestamp is turned into a
                    // string because PayReq holds its fields as strings.
                    request.prepayId = it.prepayid
                    request.packageValue = it.`package`
                    request.nonceStr = it.noncestr
                    request.timeStamp = it.timestamp.toString()
                    request.sign = it.sign
                    // This activity is passed twice: as the context and as the PayResultCallBack
                    // that receives the result.
                    PayUtil.wxPay(this, request, this)
                }
            } else {
                ToastUtils.showLongFormat(getString(R.string.shoppingcart_install_wechat))
            }
        }
    }

    /**
     * 获取微信的签名失败
     */
    override fun getWeChatSignFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * 获取支付宝的签名成功
     */
    override fun getAlipaySignSuccess(params: AliPaySignEntity) {
        if(params.free) {
            goMyCourse()
        } else {
            mOrderId = params.order_id
            //调用支付宝支付
            if (WeChatUtils.isAliPayInstalled(this)) {
                // orderString is handed unchanged to PayUtil with PayType.ALI, and the result
                // comes back through the same callbacks as WeChat.
                PayUtil.pay(this, PayType.ALI, params.orderString, this)
            } else {
                ToastUtils.showLongFormat(getString(R.string.shoppingcart_install_alipay))
            }
        }
    }

    /**
     * 获取支付宝的签名失败
     */
    override fun getAlipaySignFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * 支付成功回调通知接口
     */
    override fun onPaySuccess(type: PayType?) {
        // A null or other type falls into the empty branch: no analytics event is sent, but the
        // toast and detail screen still appear.
        when (type) {
            PayType.ALI -> MobclickAgent.onEvent(this, "pay_ali")
            PayType.WX -> MobclickAgent.onEvent(this, "pay_we_chat")
            else -> {}
        }
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_pay_success))
        val intent = Intent(this, PayDetailActivity::class.java)
        // The detail screen gets the order id, typePay=false and pay_success_and_failure=1;
        // onPayError sends the same extras with 0.
        intent.putExtra("pay_detail_orderId", mOrderId)
        intent.putExtra("typePay", false)
        intent.putExtra("pay_success_and_failure", 1)
        startActivity(intent)
    }

    /**
     * 支付错误回调通知接口
     */
    override fun onPayError(type: PayType?, errorCode: String?, rawErrorCode: String?) {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_pay_failure))
        val intent = Intent(this, PayDetailActivity::class.java)
        intent.putExtra("pay_detail_orderId", mOrderId)
        intent.putExtra("typePay", false)
        intent.putExtra("pay_success_and_failure", 0)
        startActivity(intent)
    }

    /**
     * 支付取消回调通知接口
     */
    override fun onPayCancel(type: PayType?) {
        // On cancel the user stays here and can commit again, which requests a new signature.
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_pay_cancel))
    }

    // Payments still in progress are ignored; nothing changes on screen.
    override fun onPayDealing(type: PayType?) {

    }

    // When every field is empty, the address prompt is restored and the name and phone are hidden,
    // but mAddressId keeps its old value. Otherwise the name and phone are shown and mAddressId is
    // overwritten. With no receiver name, the prompt text is still shown in the address view. The
    // full address joins province, city, town and address with no separators, e.g. "A"+"B"+"C"+"D"
    // gives "ABCD".
    private fun refreshAddress(addressInfo: AddressInfo) {
        //判断是否为空，还原UI
        if (TextUtils.isEmpty(addressInfo.receive_name)
            && TextUtils.isEmpty(addressInfo.receive_phone)
            && TextUtils.isEmpty(addressInfo.province)
            && TextUtils.isEmpty(addressInfo.city)
            && TextUtils.isEmpty(addressInfo.town)
            && TextUtils.isEmpty(addressInfo.address)
            && TextUtils.isEmpty(addressInfo.id.toString())) {
            shoppingcart_ac_order_tv_address.text = getString(R.string.shoppingcart_add_address_shipping)
            shoppingcart_ac_order_tv_name.visibility = View.GONE
            shoppingcart_ac_order_tv_phone.visibility = View.GONE
        } else {
            shoppingcart_ac_order_tv_name.visibility = View.VISIBLE
            shoppingcart_ac_order_tv_phone.visibility = View.VISIBLE

            if (TextUtils.isEmpty(addressInfo.receive_name)) {
                shoppingcart_ac_order_tv_address.text = getString(R.string.shoppingcart_add_address_shipping)
            } else {
                val fullAddress: String = addressInfo.province + addressInfo.city + addressInfo.town + addressInfo.address
                shoppingcart_ac_order_tv_address.text = fullAddress
            }
            shoppingcart_ac_order_tv_name.text = addressInfo.receive_name
            shoppingcart_ac_order_tv_phone.text = addressInfo.receive_phone
            // The id is stored as a string, e.g. 42 becomes "42", and it is what gotoPay forwards
            // for bookings.
            mAddressId = addressInfo.id.toString()
        }
    }

    /**
     * 获取对应支付方式的签名
     * @param addressId String?（预约-地址；不预约-null）
     */
    private fun gotoPay(addressId: String?) {
        //判断方式
        when {
            // The first checked button wins. With neither checked, a toast asks for a payment
            // method and no request is sent. Both branches send the course id and specs key from
            // the map, or "" when missing, plus addressId.
            shoppingcart_ac_order_rb_btn_pay_wechat.isChecked -> {
                // The commit_order event is logged only when a signature request is actually made.
                MobclickAgent.onEvent(this, "commit_order")
                mPresenter.getWeChatPaySign(mCourseInfoMap?.get("ShoppingCart_confirm_address_course_id")
                    ?: "", mCourseInfoMap?.get("ShoppingCart_confirm_address_course_specs_key") ?: "", addressId)
            }
            shoppingcart_ac_order_rb_btn_pay_ali.isChecked -> {
                MobclickAgent.onEvent(this, "commit_order")
                mPresenter.getAlipaySign(mCourseInfoMap?.get("ShoppingCart_confirm_address_course_id")
                    ?: "", mCourseInfoMap?.get("ShoppingCart_confirm_address_course_specs_key") ?: "", addressId)
            }
            else -> {
                ToastUtils.showShortFormat(getString(R.string.shoppingcart_select_pay_mode))
            }
        }
    }

    // Shared by both free-order paths: a success toast, navigation to "/app/main" with
    // changeTab=1, and a CourseEvaluationSuccessEvent posted on the global event bus. This
    // activity is not finished here.
    private fun goMyCourse() {
        ToastUtils.showShortFormat(getString(R.string.shoppingcart_get_the_success))
        //免费课程获取成功之后钱跳转我的课程界面
        NavigationHelper.getInstance().navigate("/app/main", "changeTab", 1)
        AppGlobals.eventBus.post(CourseEvents.CourseEvaluationSuccessEvent())
    }

    companion object {
        /**
         * The request code that onActivityResult matches for the address picker.
         */
        const val REQUEST_CHOOSE = 0
    }

}
