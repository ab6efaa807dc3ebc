/*
 * Tab entry: the pager adapter passes id to each page fragment and uses name as the tab title.
 */
package com.jalrenia.questionbank.entity

data class Subject(
        val id: String,
        val name: String
)
