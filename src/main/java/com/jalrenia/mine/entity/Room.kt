/*
 * Immutable record of a room's name, an integer room_id and an integer status code.
 */
package com.jalrenia.mine.entity

data class Room(
    val name: String,
    val room_id: Int,
    val status: Int
)
