/*
 * Wraps a list of IndexBannerImgItem values in the property mItemList.
 */
package com.jalrenia.sdgbjy.entity

data class IndexBannerImg(
    val mItemList: List<IndexBannerImgItem>
)
