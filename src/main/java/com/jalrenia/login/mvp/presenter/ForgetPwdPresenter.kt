/*
 * Handles password recovery by sending an SMS code and then submitting the phone, the code and the
 * new password pair. Both requests subscribe to mModel, register the Disposable with mRxManage and
 * show the view's progress indicator around the call.
 */
package com.jalrenia.login.mvp.presenter

import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.ForgetPwdContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ForgetPwdPresenter : ForgetPwdContract.Presenter() {


    override fun sendSMSCode(phoneNum: String) {

        mModel.sendSMSCode(phoneNum).subscribe(object : Observer<SMSCode> {
            override fun onComplete() {
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onNext(smsCode: SMSCode) {
                mView.obtainSMS(true, smsCode.code)
            }

            override fun onError(e: Throwable) {
                mView.obtainSMS(false, e.message)
                mView.hideProgress()
            }
        })

    }

    override fun findPassword(phoneNum: String, yzm: String, password: String, confirm_password: String) {
        mModel.findPassword(phoneNum, yzm, password, confirm_password).subscribe(object : Observer<NoWarpHttpModel> {
            // Completion only hides progress, because success or failure was already reported in
            // onNext.
            override fun onComplete() {
                mView.hideProgress()
            }

            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                mView.showProgress()
            }

            override fun onNext(s: NoWarpHttpModel) {
                // The outcome comes from the response body, not the stream. A status_code of 200
                // calls findPwdSuccess, and any other value, such as 400, passes the server
                // message to findPwdFailed. Transport errors arrive in onError instead.
                if (s.status_code == 200) {
                    mView.findPwdSuccess(s)
                } else {
                    mView.findPwdFailed(s.message)
                }
            }

            override fun onError(e: Throwable) {
                mView.findPwdFailed(e.message)
                mView.hideProgress()
            }
        })
    }
}
