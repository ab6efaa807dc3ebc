/*
 * Has Category's fields in another order, with id read by Gson from category_id, and is Parcelable
 * through generated @Parcelize code.
 */
package com.jalrenia.sdgbjy.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@kotlinx.android.parcel.Parcelize
data class ChannelCourse(
    @SerializedName("category_id") val id: Int,
    val title: String,
    val parent_id: Int,
    val icon: String
) : Parcelable
