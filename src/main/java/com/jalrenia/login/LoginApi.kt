/*
 * Declares the login module's HTTP endpoints as a Retrofit interface returning RxJava Observables,
 * so nothing is sent until a caller subscribes. The login, registration and phone-binding calls
 * yield a UserInfo wrapped in HttpModel, and the four verification-code requests yield an SMSCode.
 * The password reset yields the unwrapped NoWarpHttpModel. Most calls send form-encoded fields,
 * while three of the code requests pass the phone as a query parameter instead.
 */
package com.jalrenia.login

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.net.model.HttpModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

    /**
     * Password login, which sends device_id and device_token along with the credentials.
     */
    @FormUrlEncoded
    @POST("api/login")
    fun userLoginPwd(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("device_id") deviceId: String,
        @Field("device_token") deviceToken: String
    ): Observable<HttpModel<UserInfo>>

    /**
     * Same fields and response as password login, except that the SMS code replaces the password.
     */
    @FormUrlEncoded
    @POST("api/login/code")
    fun userLoginCode(
        @Field("phone") phone: String,
        @Field("code") smsCode: String,
        @Field("device_id") deviceId: String,
        @Field("device_token") deviceToken: String
    ): Observable<HttpModel<UserInfo>>

    /**
     * Unlike the login calls, this sends only the code and the phone, with no device fields.
     */
    @FormUrlEncoded
    @POST("api/wechat/bind_phone")
    fun bindPhone(
        @Field("code") smsCode: String,
        @Field("phone") phone: String
    ): Observable<HttpModel<UserInfo>>

    @GET("api/get_code/login")
    fun smsVCodeLogin(@Query("phone") phone: String): Observable<HttpModel<SMSCode>>

    @GET("api/get_code/register")
    fun smsVCodeRegister(@Query("phone") phone: String): Observable<HttpModel<SMSCode>>

    @GET("api/get_code/find_pwd")
    fun smsVCodeForgetPwd(@Query("phone") phone: String): Observable<HttpModel<SMSCode>>

    /**
     * This is the only code request sent as a form POST rather than a GET query.
     */
    @FormUrlEncoded
    @POST("api/get_code/bind_phone")
    fun smsVCodeBindPhone(@Field("phone") phone: String): Observable<HttpModel<SMSCode>>

    @FormUrlEncoded
    @POST("api/register")
    fun userRegister(
        @Field("phone") phone: String,
        @Field("code") smsCode: String,
        @Field("password") pwd: String,
        @Field("confirm_password") confirmPwd: String,
        @Field("device_id") deviceId: String,
        @Field("device_token") deviceToken: String
    ): Observable<HttpModel<UserInfo>>

    /**
     * Used for both forgetting and changing a password, and both password copies are sent to the
     * server.
     */
    @FormUrlEncoded
    @POST("api/find/pwd")
    fun changeOrForgetPwd(
        @Field("phone") phone: String,
        @Field("code") smsCode: String,
        @Field("password") pwd: String,
        @Field("confirm_password") confirmPwd: String
    ): Observable<NoWarpHttpModel>
}
