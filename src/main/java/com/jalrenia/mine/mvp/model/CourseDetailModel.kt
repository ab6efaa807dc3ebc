/*
 * Implements the course detail requests. Each call builds the MineApi service through
 * ServiceFactory.createCached and composes RxSchedulers.handleResult onto the response. The three
 * methods differ only in endpoint and arguments, and none keeps state between calls.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.CourseVideoAndWareInfo
import com.jalrenia.common.entity.SpecPriceAndVideo
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.mvp.contract.CourseDetailContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 课程详情
 */
class CourseDetailModel : CourseDetailContract.Model {
    //课件/回放/作业/讨论组详情
    override fun getCourseWareInfo(classId: Int): Observable<CourseVideoAndWareInfo> {
        // Typed responses pass through handleResult. Calls returning NoWarpHttpModel use
        // handleNoWarp instead.
        return ServiceFactory.createCached(MineApi::class.java)
                .courseWareInfoList(classId)
                .compose(RxSchedulers.handleResult())
    }

    //直播课程数据
    override fun getOnLineCourseIntro(id: Int): Observable<CourseDetailInfo> {
        // The id goes unchanged to onLineCourseDetail; the composed Observable's type matches the
        // contract's CourseDetailInfo.
        return ServiceFactory.createCached(MineApi::class.java)
                .onLineCourseDetail(id)
                .compose(RxSchedulers.handleResult())
    }

    //获取规格选项
    override fun getSpecPriceAndVideo(id: Int, spec_id: String): Observable<SpecPriceAndVideo> {
        // id and spec_id go to getSpecsPriceAndVideos in that order, and spec_id stays a String
        // the whole way.
        return ServiceFactory
                .createCached(MineApi::class.java)
                .getSpecsPriceAndVideos(id,spec_id)
                .compose(RxSchedulers.handleResult())
    }

}
