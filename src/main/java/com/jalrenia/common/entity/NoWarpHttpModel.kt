/*
 * Carries an HTTP response's message text and numeric status code.
 */
package com.jalrenia.common.entity

data class NoWarpHttpModel(val message: String, val status_code: Int)
