/*
 * Requests an SMS verification code and reports the result through requestSMSCode. On success it
 * passes true with the returned code, and on failure it passes false with the error message, which
 * may be null. Progress shows when mModel's Observable is subscribed and hides on completion or
 * error.
 */
package com.jalrenia.login.mvp.presenter

import com.jalrenia.login.entity.SMSCode
import com.jalrenia.login.mvp.contract.SmsVCodeContract
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SmsVCodePresenter : SmsVCodeContract.Presenter() {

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
                mView.requestSMSCode(true, smsCode.code)
            }

            override fun onError(e: Throwable) {
                mView.requestSMSCode(false, e.message)
                mView.hideProgress()
            }
        })

    }
}
