/*
 * Declares the download URL request for a video, keyed by good_id, subject_id and fileId. The
 * Presenter also takes the VideoIntro and list position, which the Model never sees, and both View
 * callbacks receive them back.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.entity.DownloadUrl
import io.reactivex.Observable

/**
 * 视频离线缓存
 */
class OfflineCachingContract {
    interface Model : BaseModel {
        fun downloadUrl(good_id: Int, subject_id: Int, fileId: String)
                : Observable<DownloadUrl>
    }

    interface View : BaseView {
        /**
         * The View receives a String, while the Model emits a DownloadUrl, so the URL is drawn
         * from that object before this callback runs.
         */
        fun downloadUrlSuccess(refererUrl: String, videoIntro: VideoIntro, position: Int)

        fun downloadUrlFailure(errorMsg: String?, videoIntro: VideoIntro, position: Int)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun downloadUrl(good_id: Int, subject_id: Int, fileId: String,
                                 videoIntro: VideoIntro, position: Int)
    }
}
