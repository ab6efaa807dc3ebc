/*
 * Plain value holder that pairs an Int image value with a content string.
 */
package com.jalrenia.common.entity

data class CommonEmptyData(val img:Int, val content:String)
