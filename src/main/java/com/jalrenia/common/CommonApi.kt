/*
 * Declares a Retrofit service whose one call posts a form-encoded good id, spec id and optional
 * address id, and emits the payment signature wrapped in HttpModel.
 */
package com.jalrenia.common

import com.jalrenia.common.entity.AliPaySignEntity
import com.jalrenia.net.model.HttpModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CommonApi {
    /**
     * 获取支付宝支付签名
     */
    @POST("api/order/unified/alipay")
    @FormUrlEncoded
    fun getAlipaySign(
        @Field("good_id") good_id: String,
        @Field("spec_id") spec_id: String,
        @Field("address_id") address_id: String?
    ): Observable<HttpModel<AliPaySignEntity>>
}
