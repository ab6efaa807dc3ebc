/*
 * Submits a password change with old, new and confirmation values and reports the outcome to the
 * view without any progress indicator.
 */
package com.jalrenia.mine.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.mvp.contract.ResetPwdContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ResetPwdPresenter : ResetPwdContract.Presenter() {


    //<editor-fold desc="重置密码">
    override fun resetPwd(
        old_password: String,
        password: String,
        confirm_password: String
    ) {
        // The three strings go to mModel as given; no check that password matches confirm_password
        // is made here.
        mModel!!.resetPwd(old_password, password, confirm_password)
                .subscribe(object : Observer<NoWarpHttpModel> {
                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: NoWarpHttpModel) {
                        // A response with status_code 200 means success. Otherwise t.message, like
                        // e.message in onError, goes to resetPwdFailure.
                        if (t.status_code==200){
                            mView.resetPwdSuccess(t)
                        }else{
                            mView.resetPwdFailure(t.message)
                        }

                    }

                    override fun onError(e: Throwable) {
                        mView.resetPwdFailure(e.message)
                    }

                })
    }
    //</editor-fold>
}
