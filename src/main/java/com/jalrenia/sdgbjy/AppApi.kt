/*
 * Retrofit interface for the app's home data, course listings, startup ad, WeChat login and
 * category endpoints. Every call returns an RxJava Observable of an HttpModel wrapper.
 * AdsActivity, for example, unwraps startUp with RxSchedulers.handleResult.
 */
package com.jalrenia.sdgbjy

import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.common.entity.UserInfo
import com.jalrenia.net.model.HttpModel
import com.jalrenia.net.model.PageModel
import com.jalrenia.sdgbjy.entity.Ads
import com.jalrenia.sdgbjy.entity.ChannelCourse
import com.jalrenia.sdgbjy.entity.IndexData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AppApi {
    @GET("api/home")
    fun getIndexData(): Observable<HttpModel<IndexData>>

    @GET("api/goods")
    fun channelCourseList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>?): Observable<HttpModel<PageModel<CourseInfo>>>

    @GET("api/ads/startup")
    fun startUp(): Observable<HttpModel<Ads>>

    @GET("api/wechat/login")
    fun wechatLogin(@Query("code") code: String): Observable<HttpModel<UserInfo>>

    @GET("api/category")
    fun categoryCourseTabList(): Observable<HttpModel<List<ChannelCourse>>>
}
