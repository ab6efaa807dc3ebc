package com.jalrenia.sdgbjy.mvp.model

import app.network.ServiceFactory
import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.entity.IndexData
import com.jalrenia.sdgbjy.mvp.contract.IndexContract

import k6.g_2

import app.rx.RxSchedulers

class IndexModel : IndexContract.Model {

    override fun getIndexData(): g_2<IndexData> {
        // Takes no arguments, unlike the paged course list, which adds a page number.
        return ServiceFactory.createCached(AppApi::class.java)
            .getIndexData()
            .o0(RxSchedulers.handleResult())
    }
}
