/*
 * Holds seven string fields describing a group entry and copies them through an Android Parcel in
 * declaration order.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

data class QQItem(
    val num: String,
    val name: String,
    val ios_key: String,
    val android_key: String,
    val group_qrcode: String,
    val group_id: String,
    val group_qrcode_encode: String
) : Parcelable {
    /**
     * Reads the seven strings back in exactly the order writeToParcel writes them. A null string
     * from the parcel makes the !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The order here must stay in step with the parcel constructor, since the fields are
     * positional and unnamed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(num)
        parcel.writeString(name)
        parcel.writeString(ios_key)
        parcel.writeString(android_key)
        parcel.writeString(group_qrcode)
        parcel.writeString(group_id)
        parcel.writeString(group_qrcode_encode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QQItem> {
        override fun createFromParcel(parcel: Parcel): QQItem {
            return QQItem(parcel)
        }

        override fun newArray(size: Int): Array<QQItem?> {
            return arrayOfNulls(size)
        }
    }
}
