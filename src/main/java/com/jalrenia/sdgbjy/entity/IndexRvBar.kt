/*
 * Wraps a MutableList of IndexRvBarItem; the reference stays fixed, but callers can still change
 * its contents.
 */
package com.jalrenia.sdgbjy.entity

data class IndexRvBar(
    val rvBarList: MutableList<IndexRvBarItem>
    )
