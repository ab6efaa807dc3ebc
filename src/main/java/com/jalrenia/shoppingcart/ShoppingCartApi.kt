/*
 * Declares the Retrofit endpoints for orders, payment signing, delivery addresses and discount
 * coupons, each returning an RxJava Observable. Most of them wrap their payload in HttpModel,
 * while cancelOrder and deleteAddress return a NoWarpHttpModel instead.
 */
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

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ShoppingCartApi {

    @GET("api/order/list")
    fun getMyOrderList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>?): Observable<HttpModel<PageModel<MyOrderInfo>>>

    /**
     * Sent as a form-encoded body; Retrofit leaves a null address_id out of the form fields.
     */
    @POST("api/order/unified/wechat")
    @FormUrlEncoded
    fun getWeChatPaySign(
        @Field("good_id") good_id: String,
        @Field("spec_id") spec_id: String,
        @Field("address_id") address_id: String?
    ): Observable<HttpModel<WxSignEntity>>

    @GET("api/order/continue/{id}")
    fun continuePay(@Path("id") id: Int): Observable<HttpModel<WxAndAliPaySign>>

    @GET("api/order/detail/{id}")
    fun getOrderDetail(@Path("id") id: Int): Observable<HttpModel<MyOrderDetailInfo>>

    @GET("api/order/cancel/{id}")
    fun cancelOrder(@Path("id") id: Int): Observable<NoWarpHttpModel>

    @POST("api/set_address_default/{id}")
    fun defaultAddress(@Path("id") id: Int): Observable<HttpModel<AddressInfo>>

    @GET("api/address")
    fun myAddressList(): Observable<HttpModel<MutableList<AddressInfo>>>

    @DELETE("api/address/{id}")
    fun deleteAddress(@Path("id") id: Int): Observable<NoWarpHttpModel>

    /**
     * insertAddress posts the address fields as a form, and updateAddress sends the same kind of
     * map with PUT, targeting the record through the id in the path.
     */
    @POST("api/address")
    @FormUrlEncoded
    fun insertAddress(
        @FieldMap addressMap: Map<String, String>
    ): Observable<HttpModel<AddressInfo>>

    @PUT("api/address/{id}")
    @FormUrlEncoded
    fun updateAddress(
        @Path("id") id: Int,
        @FieldMap addressMap: Map<String, String>
    ): Observable<HttpModel<AddressInfo>>

    /**
     * Unlike the other endpoints, this path has no api/ prefix, and the user is passed as the uid
     * query parameter.
     */
    @GET("order/user_discount_coupon")
    fun getDiscountCouponList(@Query("uid") uid: String): Observable<HttpModel<MutableList<DiscountCoupon>>>
}
