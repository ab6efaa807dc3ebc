/*
 * Wraps a single gift name string as a plain value object.
 */
package com.jalrenia.common.entity

data class GiftName(val name: String)
