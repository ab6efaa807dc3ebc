/*
 * Holds an audition video entry as a Parcelable so it can travel in a Parcel. writeToParcel writes
 * the fields one by one, and Creator reads them back in the same order to rebuild the object.
 * CREATOR exposes that Creator to Android.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable


data class Audition(val product_id: Int,
                    val time: String,
                    val title: String,
                    val video_filedID: String,
                    val video_url: String,
                    val teacher: String,
                    val good_id: Int, val subject_id: Int) : Parcelable {

    /**
     * The write order must match createFromParcel exactly, since a Parcel is read positionally.
     * Adding or reordering a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(product_id)
        parcel.writeString(time)
        parcel.writeString(title)
        parcel.writeString(video_filedID)
        parcel.writeString(video_url)
        parcel.writeString(teacher)
        parcel.writeInt(good_id)
        parcel.writeInt(subject_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Audition> {
        override fun createFromParcel(parcel: Parcel): Audition {
            return Audition(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<Audition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audition> = Creator()
    }
}
