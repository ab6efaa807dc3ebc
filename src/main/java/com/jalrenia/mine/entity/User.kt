/*
 * Immutable value that holds a sign string and a userId string.
 */
package com.jalrenia.mine.entity

data class User(
    val sign: String,
    val userId: String
)
