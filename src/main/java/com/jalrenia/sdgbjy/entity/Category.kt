/*
 * Category record whose id Gson fills from the JSON key category_id.
 */
package com.jalrenia.sdgbjy.entity

import com.google.gson.annotations.SerializedName

data class Category(
    val icon: String,
    @SerializedName("category_id")
    val id: Int,
    val parent_id: Int,
    val title: String
)
