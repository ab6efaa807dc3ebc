/*
 * Wraps a single url string in a read-only data class.
 */
package com.jalrenia.mine.entity

data class DownloadUrl(val url: String)
