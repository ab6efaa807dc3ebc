package com.jalrenia.net

/**
 * A reply whose status_code is not 200; message is the server's text, shown to the user.
 */
class ApiException(message: String?) : Exception(message)
