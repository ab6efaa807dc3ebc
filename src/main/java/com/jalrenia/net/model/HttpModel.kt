package com.jalrenia.net.model

/**
 * Reply envelope: status_code 200 means success, message is the server's text, data the payload.
 */
open class HttpModel<out T>(val status_code: Int, val message: String, val data: T?)
