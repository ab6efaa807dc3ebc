/*
 * Pairs the user's nickname, avatar and phone with the access token; property names keep their
 * snake_case spelling.
 */
package com.jalrenia.common.entity

/**
 * Reply of login, register and bind-phone: the user and the access token sent with later requests.
 */
data class UserInfo(val user: User, val token: Token) {
    data class User(val nick_name: String, val avatar: String, val phone: String)

    data class Token(val access_token: String)
}
