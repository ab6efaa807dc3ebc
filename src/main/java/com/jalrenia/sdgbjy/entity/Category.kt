package com.jalrenia.sdgbjy.entity

import s2.c

/**
 * Same fields as ChannelCourse, but not Parcelable, so it cannot be passed as a Parcelable.
 */
data class Category(
    val icon: String,
    @c("category_id")
    val id: Int,
    val parent_id: Int,
    val title: String
)
