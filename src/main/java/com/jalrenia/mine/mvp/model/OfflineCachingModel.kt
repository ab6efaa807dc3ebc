/*
 * Requests a video's download URL from MineApi.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.DownloadUrl
import com.jalrenia.mine.mvp.contract.OfflineCachingContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 视频离线缓存
 */
class OfflineCachingModel : OfflineCachingContract.Model {
    override fun downloadUrl(good_id: Int, subject_id: Int, fileId: String)
            : Observable<DownloadUrl> {
        // Only the three request keys reach the API; the VideoIntro and position carried by the
        // presenter never pass through this model.
        return ServiceFactory.createCached(MineApi::class.java)
                .downloadUrl(good_id, subject_id, fileId)
                .compose(RxSchedulers.handleResult())
    }
}
