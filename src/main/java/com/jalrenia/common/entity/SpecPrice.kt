/*
 * Carries one price entry (image URL, limit flag, price, pay price, can_buy count, bought flag and
 * order id) to and from an Android Parcel, so writeToParcel and createFromParcel must keep the
 * same field order.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SpecPrice(
    val img_url: String, val is_limit: Boolean, val price: Double, val pay_price: Double,
    val can_buy: Int, val is_buy: Boolean,val order_id:Int
) :Parcelable {
    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img_url)
        // Booleans are written as 1 or 0, and createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (is_limit) 1 else 0)
        parcel.writeDouble(price)
        parcel.writeDouble(pay_price)
        parcel.writeInt(can_buy)
        parcel.writeInt(if (is_buy) 1 else 0)
        parcel.writeInt(order_id)
    }

    companion object CREATOR : Parcelable.Creator<SpecPrice> {
        override fun createFromParcel(parcel: Parcel): SpecPrice {
            // Kotlin evaluates arguments left to right, so these reads follow the write order; a
            // null img_url fails at !!.
            return SpecPrice(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SpecPrice?> {
            return arrayOfNulls(size)
        }
    }
}
