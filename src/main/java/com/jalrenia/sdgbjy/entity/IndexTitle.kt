/*
 * Immutable pair of strings: a title and a textDot value.
 */
package com.jalrenia.sdgbjy.entity

data class IndexTitle(
    val title: String,
    val textDot: String
)
