/*
 * Loads the course tab list by subscribing to the model and driving the view. Progress is shown on
 * subscribe and hidden on either completion or error. Each emitted list goes to the success
 * callback.
 */
package com.jalrenia.sdgbjy.mvp.presenter

import com.jalrenia.sdgbjy.entity.ChannelCourse
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseContract

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChannelCoursePresenter : ChannelCourseContract.Presenter() {
    override fun getCategoryCourseTabList() {
        mModel.getCategoryCourseTabList()
                .subscribe(object : Observer<List<ChannelCourse>> {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mRxManage.add(d)
                        mView.showProgress()
                    }

                    override fun onNext(channelCourses: List<ChannelCourse>) {
                            mView.getCategoryCourseTabListSuccess(channelCourses)
                    }

                    // RxJava does not call onComplete after onError, so progress has to be hidden
                    // here as well.
                    override fun onError(e: Throwable) {
                        mView.let {
                            it.hideProgress()
                            it.getCategoryCourseTabListFailure(e.message)
                        }
                    }
                })
    }


}
