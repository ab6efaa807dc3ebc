/*
 * Holds a book or course entry as a Parcelable for passing through a Parcel. writeToParcel writes
 * the nine fields in a fixed order, and Creator reads them back in the same order. CREATOR exposes
 * that Creator as the static field Android looks up.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable


data class Book(val category_name: String,
                val live_status: Int,
                val name: String,
                val product_id: Int,
                val start_time: String,
                val teacher: String,
                val type: Int,
                val video_type: Int,
                val virtual: Boolean): Parcelable {

    /**
     * The field order here must match createFromParcel, because reads are positional. A mismatch
     * shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category_name)
        parcel.writeInt(live_status)
        parcel.writeString(name)
        parcel.writeInt(product_id)
        parcel.writeString(start_time)
        parcel.writeString(teacher)
        parcel.writeInt(type)
        parcel.writeInt(video_type)
        // A Parcel has no plain Boolean write here, so virtual is stored as 1 or 0.
        // createFromParcel turns it back with != 0, which means any nonzero value reads as true.
        parcel.writeInt(if (virtual) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Book> {
        override fun createFromParcel(parcel: Parcel): Book {
            // The strings are asserted non-null. This holds while the write order matches, because
            // every written string comes from a non-null property.
            return Book(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Book?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Book> = Creator()
    }
}
