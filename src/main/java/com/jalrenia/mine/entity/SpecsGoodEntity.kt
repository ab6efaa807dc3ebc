/*
 * Immutable value that holds a name with its list of SpecsPair entries.
 */
package com.jalrenia.mine.entity

data class SpecsGoodEntity(
    val list: List<SpecsPair>,
    val name: String
)
