/*
 * Loads index data and maps the stream's events onto the view's loading states. An empty result
 * shows the empty state, and a non-empty one goes to the success callback. Completion ends
 * loading, and an error shows the error state and passes its message on.
 */
package com.jalrenia.sdgbjy.mvp.presenter

import app.util.CollectionUtils
import com.jalrenia.sdgbjy.entity.IndexData
import com.jalrenia.sdgbjy.mvp.contract.IndexContract

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class IndexPresenter : IndexContract.Presenter() {

    override fun getIndexData() {
        mModel.getIndexData()
            .subscribe(object : Observer<IndexData> {

                override fun onSubscribe(d: Disposable) {
                    mRxManage.add(d)
                    mView.showProgress()
                }

                override fun onNext(t: IndexData) {
                    mView.let {
                        // When CollectionUtils.isEmpty reports the IndexData as empty, the success
                        // callback is skipped and only the empty state is shown.
                        if (CollectionUtils.isEmpty(t)) {
                            it.contentLoadingEmpty()
                        } else {
                            it.getIndexDataSuccess(t)
                        }
                    }
                }

                override fun onComplete() {
                    mView.let {
                        it.contentLoadingComplete()
                        it.hideProgress()
                    }
                }

                // onComplete is not called after an error, so this path ends loading itself with
                // the error state and hideProgress before reporting the message.
                override fun onError(e: Throwable) {
                    mView.let {
                        it.contentLoadingError()
                        it.hideProgress()
                        it.getIndexDataFailure(e.message)
                    }
                }
            })
    }
}
