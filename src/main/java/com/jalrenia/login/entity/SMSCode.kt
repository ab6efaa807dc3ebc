/*
 * Holds a single SMS verification code as a string.
 */
package com.jalrenia.login.entity

data class SMSCode(val code: String)
