package com.jalrenia.net.model

/**
 * Reply envelope of the question-bank server; same fields as HttpModel, so RxSchedulers.handleResult unwraps both.
 */
class HttpModelData<out T>(status_code: Int, message: String, data: T?) : HttpModel<T>(status_code, message, data)
