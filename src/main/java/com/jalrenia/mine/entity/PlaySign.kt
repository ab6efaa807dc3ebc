/*
 * Wraps one Sign value, so the fileId and playSign pair sits under an outer sign field.
 */
package com.jalrenia.mine.entity

data class PlaySign(val sign: Sign)
