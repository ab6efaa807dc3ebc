/*
 * Declares the Retrofit endpoints the personal-center module calls: downloads and playback
 * signatures, course detail and spec prices, learning records, evaluations and comments, coupons,
 * the notice setting, and password and nickname changes. Each method returns an RxJava Observable,
 * and with Retrofit's RxJava adapter the HTTP request runs when it is subscribed, not when the
 * method is called. Calls that return data wrap a typed payload in HttpModel, and paged lists use
 * HttpModel<PageModel<…>>. Calls that only report an outcome return NoWarpHttpModel.
 * FormUrlEncoded methods send their Field values as a form body, while the others put values in
 * the path or the query string.
 */
package com.jalrenia.mine

import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.CourseVideoAndWareInfo
import com.jalrenia.common.entity.DiscountCoupon
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.common.entity.SpecPriceAndVideo
import com.jalrenia.mine.entity.CommentsInfo
import com.jalrenia.mine.entity.DownloadUrl
import com.jalrenia.mine.entity.MyCourseInfo
import com.jalrenia.mine.entity.NoticeStatus
import com.jalrenia.mine.entity.PlaySign
import com.jalrenia.mine.entity.StudentSignature
import com.jalrenia.net.model.HttpModel
import com.jalrenia.net.model.PageModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 *
 *@Describe: 我的/个人设置模块对外接口
 *
 **/

interface MineApi {

    /**
     * good_id, subject_id and fileid together select the file, and playSign takes the same three
     * query parameters.
     */
    @GET("api/my/download_url")
    fun downloadUrl(@Query("good_id") goodId: Int, @Query("subject_id") subjectId: Int,
                    @Query("fileid") fileId: String): Observable<HttpModel<DownloadUrl>>

    /**
     * The path id and the spec_id form value are separate arguments, and spec_id is sent as a
     * single string.
     */
    @FormUrlEncoded
    @POST("api/good/spec_price/{id}")
    fun getSpecsPriceAndVideos(@Path("id") specId: Int, @Field("spec_id") specIds: String): Observable<HttpModel<SpecPriceAndVideo>>

    @GET("api/good/{id}")
    fun onLineCourseDetail(@Path("id") goodId: Int): Observable<HttpModel<CourseDetailInfo>>

    @GET("api/my/subject_detail/{id}")
    fun courseWareInfoList(@Path("id") subjectId: Int): Observable<HttpModel<CourseVideoAndWareInfo>>

    @GET("api/my/play_sign")
    fun playSign(@Query("good_id") goodId: Int, @Query("subject_id") subjectId: Int,
                 @Query("fileid") fileId: String): Observable<HttpModel<PlaySign>>

    /**
     * All three arguments are nullable, and Retrofit leaves out a Query parameter whose value is
     * null, so a null room_id is not sent at all.
     */
    @GET("api/live/member_sign")
    fun getTheStudentSideSignature(@Query("good_id") goodId: Int?,@Query("subject_id") subjectId: Int?,
                                   @Query("room_id") room_id: Int?): Observable<HttpModel<StudentSignature>>

    /**
     * The path id and the subject_id form field come from different arguments, so the caller
     * supplies the subject id for each.
     */
    @FormUrlEncoded
    @POST("api/my/learning/record/{id}")
    fun learningRecord(@Path("id") subjectId: Int, @Field("good_id") goodId: Int, @Field("subject_id")
    sub_id: Int, @Field("product_id") pro_id: Int): Observable<NoWarpHttpModel>

    @GET("dataDownloadFileList")
    fun myDiscountCouponList(@Query("userId") userId: String): Observable<HttpModel<MutableList<DiscountCoupon>>>

    @GET("api/my/subject")
    fun myCourseList(@QueryMap args: Map<String, @JvmSuppressWildcards Any>?): Observable<HttpModel<PageModel<MyCourseInfo>>>

    @FormUrlEncoded
    @POST("api/my/evaluation/{id}")
    fun courseEvaluation(@Path("id") goodId: Int, @Field("star_rating") star_rating: String,
                         @Field("tags") tags: String, @Field("remark") content: String):
            Observable<NoWarpHttpModel>

    @FormUrlEncoded
    @POST("api/live/evaluation/{room_id}")
    fun liveCourseEvaluation(@Path("room_id") roomId: Int, @Field("star_rating")
    starRating: String, @Field("tags") tags: String,
                             @Field("remark") content: String): Observable<NoWarpHttpModel>

    @GET("api/my/evaluation_list/{id}")
    fun courseComments(@Path("id") courseId: Int,@QueryMap args: Map<String, @JvmSuppressWildcards Any>?): Observable<HttpModel<PageModel<CommentsInfo>>>

    @GET("api/setting/notice")
    fun settingNotice(): Observable<HttpModel<NoticeStatus>>

    @FormUrlEncoded
    @POST("api/setting/set_notice")
    fun settingSetNotice(@Field("status") status: Int): Observable<NoWarpHttpModel>

    @FormUrlEncoded
    @POST("api/setting/password")
    fun resetPwd(@Field("old_password") oldPwd: String, @Field("password") pwd: String,
                 @Field("confirm_password") confirmPwd: String): Observable<NoWarpHttpModel>

    @FormUrlEncoded
    @POST("api/setting/nickname")
    fun updateNickName(@Field("nick_name") nickName: String): Observable<NoWarpHttpModel>
}
