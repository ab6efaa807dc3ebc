/*
 * Wraps a single string, text, in an immutable data class.
 */
package com.jalrenia.sdgbjy.entity

data class IndexText(
    val text: String
)
