/*
 * Holds an integer key with a string value; data class equality compares both fields.
 */
package com.jalrenia.mine.entity

data class SpecsPair(
    val key: Int,
    val value: String
)
