/*
 * Wraps a list of IndexBannerItem values in the property mItemList.
 */
package com.jalrenia.sdgbjy.entity

data class IndexBanner(
    val mItemList: List<IndexBannerItem>
)
