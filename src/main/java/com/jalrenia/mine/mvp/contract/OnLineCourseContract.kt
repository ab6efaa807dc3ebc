/*
 * Declares the play signature request for a video, keyed by good_id, subject_id and fileId: the
 * Model returns an Observable of PlaySign, success delivers it to the View, and failure passes a
 * message that may be null.
 */
package com.jalrenia.mine.mvp.contract

import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.mine.entity.PlaySign
import io.reactivex.Observable

/**
 * 直播详情
 */
class OnLineCourseContract {
    interface Model : BaseModel {
        fun playSign(good_id: Int, subject_id: Int, fileId: String)
                : Observable<PlaySign>
    }

    interface View : BaseView {
        fun playSignSuccess(playSign: PlaySign)

        fun playSignFailure(errorMsg: String?)
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun playSign(good_id: Int, subject_id: Int, fileId: String)
    }
}
