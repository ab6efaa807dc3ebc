/*
 * Holds one comment entry: a created_at string, remark text, a mutable tags list, the user's
 * avatar and nickname, and a Float star_rating.
 */
package com.jalrenia.mine.entity

data class CommentsInfo(
    val created_at: String,
    val remark: String,
    val tags: MutableList<String>,
    val user_avatar: String,
    val user_nickname: String,
    val star_rating: Float
)
