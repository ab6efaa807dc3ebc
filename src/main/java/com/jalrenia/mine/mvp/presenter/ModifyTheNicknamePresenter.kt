/*
 * Sends a nickname change through mModel and reports success only when the returned status_code is
 * 200; no progress indicator is shown.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.mvp.contract.ModifyTheNicknameContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ModifyTheNicknamePresenter : ModifyTheNicknameContract.Presenter() {
    //<editor-fold desc="修改昵称">
    override fun updateNickName(nick_name: String) {
        mModel!!.updateNickName(nick_name).subscribe(object : Observer<NoWarpHttpModel> {
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
            }

            override fun onComplete() {

            }

            override fun onNext(t: NoWarpHttpModel) {
                // A non-200 code and an error in onError both end in updateNickNameFailure, so the
                // view sees one failure path, with a message that may be null.
                if (t.status_code==200){
                    mView.updateNickNameSuccess(t)
                }else{
                    mView.updateNickNameFailure(t.message)
                }

            }

            override fun onError(e: Throwable) {
                mView.updateNickNameFailure(e.message)
            }

        })
    }
    //</editor-fold>
}
