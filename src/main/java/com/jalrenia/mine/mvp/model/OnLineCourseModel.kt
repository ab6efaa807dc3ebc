package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.PlaySign
import com.jalrenia.mine.mvp.contract.OnLineCourseContract
import k6.g_2
import app.rx.RxSchedulers

/**
 * 直播详情
 */
class OnLineCourseModel : OnLineCourseContract.Model {
    override fun playSign(good_id: Int, subject_id: Int, fileId: String)
            : g_2<PlaySign> {
        // The same three identifiers as the download request are used to obtain the PlaySign.
        return ServiceFactory.createCached(MineApi::class.java)
                .playSign(good_id, subject_id, fileId)
                .o0(RxSchedulers.handleResult())
    }
}
