/*
 * A single spec option (disabled flag, integer key, text value) that Specs parcels inline as three
 * consecutive fields.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SpecsDetail(
    val disabled: Boolean, val key: Int, val value: String
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // disabled is written as 1 or 0 and read back as true for any nonzero int, and a null
        // value string fails at !! on read.
        parcel.writeInt(if (disabled) 1 else 0)
        parcel.writeInt(key)
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<SpecsDetail> {
        override fun createFromParcel(parcel: Parcel): SpecsDetail {
            return SpecsDetail(parcel.readInt() != 0,parcel.readInt(),parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SpecsDetail?> {
            return arrayOfNulls(size)
        }
    }
}
