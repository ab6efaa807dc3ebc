package com.jalrenia.shoppingcart.entity

import android.os.Parcelable
import s2.c
import w7.b

// The Parcelable implementation is generated from the class annotation.
@b
data class AddressInfo(
    val address: String,
    val city: String,
    @c("is_default")
    var default: Boolean,
    @c("address_id")
    val id: Int,
    val province: String,
    val receive_name: String,
    val receive_phone: String,
    val town: String
) : Parcelable
