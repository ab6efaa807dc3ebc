/*
 * Wraps a single AdsX value under the property name ads.
 */
package com.jalrenia.sdgbjy.entity

data class Ads(
    val ads: AdsX
)
