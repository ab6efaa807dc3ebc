/*
 * Supplies one page of channel courses to the load-more presenter by requesting the channel course
 * list from the cached API service.
 */
package com.jalrenia.sdgbjy.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.net.http.IPageModel
import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseFmLoadContract

import io.reactivex.Observable

import app.rx.RxSchedulers

class ChannelCourseFmLoadModel : ChannelCourseFmLoadContract.Model {
    override fun loadData(map: MutableMap<String, Any>?, page: Int): Observable<out IPageModel<CourseInfo>?> {
        // The page number is written as a string under "page" into the caller's own map, so the
        // map passed to the request carries it; when map is null, no page is sent.
        map?.put("page", "$page")
        return ServiceFactory.createCached(AppApi::class.java)
                .channelCourseList(map)
                .compose(RxSchedulers.handleResult())
    }
}
