/*
 * Immutable holder for one recommendation: an image URL plus a view type code and view value.
 */
package com.jalrenia.sdgbjy.entity

data class Recommend(val img_url: String, val view_type: Int, val view_value:  String)//推荐实体类
