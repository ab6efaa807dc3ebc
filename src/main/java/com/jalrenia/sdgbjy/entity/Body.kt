/*
 * Groups eight string fields; the play_ flags are strings, not booleans.
 */
package com.jalrenia.sdgbjy.entity

data class Body(
    val after_open: String,
    val custom: String,
    val play_lights: String,
    val play_sound: String,
    val play_vibrate: String,
    val text: String,
    val ticker: String,
    val title: String
)
