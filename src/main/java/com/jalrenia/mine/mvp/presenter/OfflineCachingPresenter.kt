/*
 * Requests a download address for one video and returns it to the view along with the caller's
 * videoIntro and position. The observer captures these unchanged so each result can be matched to
 * the item that asked for it.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.entity.DownloadUrl
import com.jalrenia.mine.mvp.contract.OfflineCachingContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class OfflineCachingPresenter : OfflineCachingContract.Presenter() {




    /**
     * 获取可离线下载视频传输地址
     *
     * @param good_id    商品ID
     * @param subject_id 专业ID
     * @param fileId     视频id
     */
    override fun downloadUrl(good_id: Int, subject_id: Int, fileId: String,videoIntro: VideoIntro,position:Int) {
        mModel!!.downloadUrl(good_id,subject_id,fileId)
                .subscribe(object : Observer<DownloadUrl> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                    }

                    override fun onNext(t: DownloadUrl) {
                        // Only the url field of DownloadUrl is forwarded.
                        mView.downloadUrlSuccess(t.url,videoIntro,position)
                    }


                    override fun onError(e: Throwable) {
                        // Failures carry the same videoIntro and position, so the view can mark
                        // the right entry; this method shows no progress.
                        mView.downloadUrlFailure(e.message,videoIntro,position)
                    }

                })
    }

}
