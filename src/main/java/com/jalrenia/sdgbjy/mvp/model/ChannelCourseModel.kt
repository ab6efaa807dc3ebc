package com.jalrenia.sdgbjy.mvp.model

import app.network.ServiceFactory
import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.entity.ChannelCourse
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseContract

import k6.g_2

import app.rx.RxSchedulers

class ChannelCourseModel : ChannelCourseContract.Model {

    override fun getCategoryCourseTabList(): g_2<List<ChannelCourse>> {
        // createCached is called again on every request instead of being kept in a field.
        return ServiceFactory.createCached(AppApi::class.java)
                .categoryCourseTabList()
                .o0(RxSchedulers.handleResult())
    }

}
