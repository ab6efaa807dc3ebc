/*
 * Fetches the course tab list from the cached API service through RxSchedulers.handleResult and
 * returns the Observable without subscribing, leaving that to the presenter.
 */
package com.jalrenia.sdgbjy.mvp.model

import app.network.ServiceFactory
import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.entity.ChannelCourse
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseContract

import io.reactivex.Observable

import app.rx.RxSchedulers

class ChannelCourseModel : ChannelCourseContract.Model {

    override fun getCategoryCourseTabList(): Observable<List<ChannelCourse>> {
        return ServiceFactory.createCached(AppApi::class.java)
                .categoryCourseTabList()
                .compose(RxSchedulers.handleResult())
    }

}
