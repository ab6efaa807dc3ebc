/*
 * Fetches index data from the cached API service through RxSchedulers.handleResult; the returned
 * Observable does nothing until the presenter subscribes to it.
 */
package com.jalrenia.sdgbjy.mvp.model

import app.network.ServiceFactory
import com.jalrenia.sdgbjy.AppApi
import com.jalrenia.sdgbjy.entity.IndexData
import com.jalrenia.sdgbjy.mvp.contract.IndexContract

import io.reactivex.Observable

import app.rx.RxSchedulers

class IndexModel : IndexContract.Model {

    override fun getIndexData(): Observable<IndexData> {
        return ServiceFactory.createCached(AppApi::class.java)
            .getIndexData()
            .compose(RxSchedulers.handleResult())
    }
}
