/*
 * Loads one page of course comments for the load-more list.
 */
package com.jalrenia.mine.mvp.model

import app.network.ServiceFactory
import com.jalrenia.mine.MineApi
import com.jalrenia.mine.entity.CommentsInfo
import com.jalrenia.mine.mvp.contract.CommentsContract
import com.jalrenia.net.http.IPageModel
import io.reactivex.Observable
import app.rx.RxSchedulers

/**
 * 课程评价
 */
class CommentsModel : CommentsContract.Model {
    override fun loadData(map: MutableMap<String, Any>?, page: Int): Observable<out IPageModel<CommentsInfo>> {
        // Writes the page into the caller's map as a String, so page 2 stores "page" = "2" and
        // replaces the previous value; a null map skips this.
        map?.put("page", page.toString())
        // The map must be non-null and hold an Int under "orderId", or the cast throws. That id is
        // the first argument, and the whole map, orderId included, is the second.
        return ServiceFactory.createCached(MineApi::class.java)
                .courseComments(map?.get("orderId") as Int, map)
                .compose(RxSchedulers.handleResult())
    }
}
