/*
 * Pairs a Room with a User; data class equality compares both fields.
 */
package com.jalrenia.mine.entity

data class StudentSignature(
    val room: Room,
    val user: User
)
