/*
 * Requests the play signature for a video from MineApi.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.PlaySign
import com.jalrenia.mine.mvp.contract.OnLineCourseContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 直播详情
 */
class OnLineCourseModel : OnLineCourseContract.Model {
    override fun playSign(good_id: Int, subject_id: Int, fileId: String)
            : Observable<PlaySign> {
        // good_id, subject_id and fileId go to playSign in that order, and handleResult yields the
        // typed PlaySign.
        return ServiceFactory.createCached(MineApi::class.java)
                .playSign(good_id, subject_id, fileId)
                .compose(RxSchedulers.handleResult())
    }
}
