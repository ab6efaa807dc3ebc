/*
 * Implements both rating submissions with the same chain: build MineApi through
 * ServiceFactory.createCached, call the endpoint for recorded or live courses, and compose
 * handleNoWarp. Nothing is stored between calls.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.mvp.contract.CourseEvaluationContract
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 课程评价
 */
class CourseEvaluationModel : CourseEvaluationContract.Model {
    /**
     * The response is a NoWarpHttpModel, so handleNoWarp is used rather than
     * handleResult.
     */
    override fun courseEvaluation(id: Int, star_rating: String, tags: String, remark: String)
            : Observable<NoWarpHttpModel> {
        // The four arguments reach the endpoint in the order they arrive; star_rating and tags are
        // sent as given, with no parsing here.
        return ServiceFactory.createCached(MineApi::class.java)
                .courseEvaluation(id, star_rating, tags, remark)
                .compose(RxSchedulers.handleNoWarp())
    }

    /**
     * Same chain as courseEvaluation, but it calls the liveCourseEvaluation endpoint with the same
     * four arguments.
     */
    override fun liveCourseEvaluation(id: Int, star_rating: String, tags: String, remark: String)
            : Observable<NoWarpHttpModel> {
        return ServiceFactory.createCached(MineApi::class.java)
                .liveCourseEvaluation(id, star_rating, tags, remark)
                .compose(RxSchedulers.handleNoWarp())
    }
}
