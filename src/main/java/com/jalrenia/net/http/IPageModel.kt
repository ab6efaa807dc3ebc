/*
 * Describes a page as its item list, which may be null, and whether another page follows.
 */
package com.jalrenia.net.http

/**
 * One page of a paged list.
 */
interface IPageModel<T> {
    fun getList(): List<T>?

    fun hasMore(): Boolean
}
