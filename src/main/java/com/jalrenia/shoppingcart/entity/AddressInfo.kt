package com.jalrenia.shoppingcart.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

// The Parcelable implementation is generated from the class annotation.
@Parcelize
data class AddressInfo(
    val address: String,
    val city: String,
    @SerializedName("is_default")
    var default: Boolean,
    @SerializedName("address_id")
    val id: Int,
    val province: String,
    val receive_name: String,
    val receive_phone: String,
    val town: String
) : Parcelable
