package com.jalrenia.mine.entity

import s2.c

data class Sign (
    val fileId : String,
    @c("psign")
    val playSign: String
)
