/*
 * Wraps a MutableList of IndexBannerItem, so entries can be added or removed without replacing the
 * wrapper.
 */
package com.jalrenia.sdgbjy.entity

data class IndexRvImg(
    val rvImgList: MutableList<IndexBannerItem>
)
