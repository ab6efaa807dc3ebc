package com.tencent.tic.demo;

import com.jalrenia.common.entity.NoWarpHttpModel;
import com.jalrenia.net.model.HttpModel;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

//相关的接口
public interface PassticApi {

    //房间用户列表
    @GET("api/live/member/{room_id}")
    Observable<HttpModel<List<MemberDetail>>> getMemberList(@Path("room_id") int room_id);

    //房间用户详情
    @GET("api/live/member/detail/{room_id}")
    Observable<HttpModel<MemberDetail>> getMemberDetail(@Path("room_id") int room_id);

    //签到
    @POST("api/live/signin/{room_id}")
    Observable<NoWarpHttpModel> userSignInByRoomId(@Path("room_id") String room_id);

    //答题
    @FormUrlEncoded
    @POST("api/live/answer/{room_id}")
    Observable<HttpModel<AnswerEntity>> userAnswerByRoomId(@Path("room_id") String room_id, @Field("question_id") String question_id, @Field("answer_option")String answer_option);


}
