/*
 * Implements IPageModel over the server's paging fields.
 */
package com.jalrenia.net.model

import com.jalrenia.net.http.IPageModel

/**
 * Paged payload: the items of page current_page, of last_page pages in all.
 */
class PageModel<T>(val current_page: Int, val last_page: Int, val data: List<T>?) : IPageModel<T> {
    override fun getList(): List<T>? = data

    /**
     * Compares page numbers: page 3 of 5 has more, and page 5 of 5 does not.
     */
    override fun hasMore(): Boolean = current_page < last_page
}
