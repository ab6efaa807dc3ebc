/*
 * Fetches a play signature for one video file through mModel and passes it to the view. Any
 * emitted value goes to playSignSuccess, and an error's message, possibly null, goes to
 * playSignFailure. No progress is shown, and onComplete does nothing.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.mine.entity.PlaySign
import com.jalrenia.mine.mvp.contract.OnLineCourseContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * <p>功能描述：课程Presenter</p>
 */
class OnLineCoursePresenter : OnLineCourseContract.Presenter() {
    /**
     * 播放签名
     * @param good_id Int
     * @param subject_id Int
     * @param fileId String
     */
    override fun playSign(good_id: Int, subject_id: Int, fileId: String) {
        mModel!!.playSign(good_id, subject_id,fileId)
                .subscribe(object : Observer<PlaySign> {
                    override fun onSubscribe(d: Disposable) {
                        // The Disposable goes to mRxManage before any result can arrive.
                        mRxManage.add(d)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: PlaySign) {
                        mView.playSignSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        mView.playSignFailure(e.message)
                    }

                })
    }
}
