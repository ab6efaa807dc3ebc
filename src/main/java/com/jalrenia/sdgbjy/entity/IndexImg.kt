/*
 * Wraps a single integer, resAds, in an immutable data class.
 */
package com.jalrenia.sdgbjy.entity

data class IndexImg(
    val resAds: Int
)
