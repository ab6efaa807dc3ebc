/*
 * Immutable holder that pairs a message Body with its display type and message id.
 */
package com.jalrenia.sdgbjy.entity

data class UmengBody(val body: Body, val display_type: String, val msg_id: String)
