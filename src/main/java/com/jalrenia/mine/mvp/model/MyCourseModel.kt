/*
 * Loads one page of the user's courses for the load-more list.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.MyCourseInfo
import com.jalrenia.mine.mvp.contract.MyCourseContract
import com.jalrenia.net.http.IPageModel
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 我的课程
 */
class MyCourseModel : MyCourseContract.Model {
    override fun loadData(map: MutableMap<String, Any>?, page: Int): Observable<out IPageModel<MyCourseInfo>> {
        // Overwrites "page" in the caller's map with the number as a String (page 3 gives "3"); a
        // null map is skipped and passed on as null.
        map?.put("page", page.toString())
        return ServiceFactory.createCached(MineApi::class.java)
                .myCourseList(map)
                .compose(RxSchedulers.handleResult())
    }
}
