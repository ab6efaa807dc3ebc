package com.jalrenia.shoppingcart

import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.net.model.HttpModel
import com.jalrenia.net.model.PageModel
import com.jalrenia.shoppingcart.entity.AddressInfo
import com.jalrenia.shoppingcart.entity.MyOrderDetailInfo
import com.jalrenia.shoppingcart.entity.MyOrderInfo
import com.jalrenia.shoppingcart.entity.WxAndAliPaySign
import com.jalrenia.shoppingcart.entity.WxSignEntity

import k6.g_2

import s9.b
import s9.c
import s9.d_2
import s9.e_2
import s9.f_2
import s9.o_2
import s9.p_2
import s9.s_2
import s9.t_2
import s9.u_2

/**
 * Every path except getDiscountCouponList starts with api/. That one sits under order/ directly.
 */
interface ShoppingCartApi {

    @f_2("api/order/list")
    fun getMyOrderList(@u_2 map: Map<String, Any>?): g_2<HttpModel<PageModel<MyOrderInfo>>>

    @o_2("api/order/unified/wechat")
    @e_2
    fun getWeChatPaySign(
        @c("good_id") good_id: String,
        @c("spec_id") spec_id: String,
        @c("address_id") address_id: String?
    ): g_2<HttpModel<WxSignEntity>>

    @f_2("api/order/continue/{id}")
    fun continuePay(@s_2("id") id: Int): g_2<HttpModel<WxAndAliPaySign>>

    @f_2("api/order/detail/{id}")
    fun getOrderDetail(@s_2("id") id: Int): g_2<HttpModel<MyOrderDetailInfo>>

    /**
     * Cancel and delete return NoWarpHttpModel, which carries no typed payload.
     */
    @f_2("api/order/cancel/{id}")
    fun cancelOrder(@s_2("id") id: Int): g_2<NoWarpHttpModel>

    @o_2("api/set_address_default/{id}")
    fun defaultAddress(@s_2("id") id: Int): g_2<HttpModel<AddressInfo>>

    @f_2("api/address")
    fun myAddressList(): g_2<HttpModel<List<AddressInfo>>>

    @b("api/address/{id}")
    fun deleteAddress(@s_2("id") id: Int): g_2<NoWarpHttpModel>

    /**
     * insertAddress and updateAddress both take the address as a map of String values. Only
     * updateAddress also needs an id.
     */
    @o_2("api/address")
    @e_2
    fun insertAddress(
        @d_2 addressMap: Map<String, String>
    ): g_2<HttpModel<AddressInfo>>

    @p_2("api/address/{id}")
    @e_2
    fun updateAddress(
        @s_2("id") id: Int,
        @d_2 addressMap: Map<String, String>
    ): g_2<HttpModel<AddressInfo>>

    @f_2("order/user_discount_coupon")
    fun getDiscountCouponList(@t_2("uid") uid: String): g_2<HttpModel<List<DiscountCoupon>>>
}
