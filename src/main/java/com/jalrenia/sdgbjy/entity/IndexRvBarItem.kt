/*
 * Immutable item with string icon and title fields, plus integer id and parent_id fields.
 */
package com.jalrenia.sdgbjy.entity

data class IndexRvBarItem(
    val icon: String,
    val id: Int,
    val parent_id: Int,
    val title: String
)
