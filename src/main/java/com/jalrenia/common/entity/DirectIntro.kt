/*
 * Holds one live session record that ObjectBox stores as an entity, with _id as its key, and that
 * can also be passed through an Android Parcel. writeToParcel writes all fourteen constructor
 * fields in declaration order, and CREATOR reads them back in exactly that order. Adding, removing
 * or reordering a field therefore needs the same change on both sides.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.annotation.Id
import io.objectbox.annotation.Entity
import androidx.annotation.Keep

/**
 * 直播
 */
@NoArgAllOpen
@Entity
@Keep
data class DirectIntro(
    @Id
    var _id: Long,
    val product_id: Int,
    val live_status: Int,
    val title: String,
    val live_room_id: Int,
    val teacher: String,
    val live_start: String,
    val live_end: String,
    val live_time: String,
    var subject_id: Long,
    val try_see: Int,
    var isPlaying: Boolean,
    val video_filedID: String,
    val video_url: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DirectIntro> {
            // Each readString is followed by !!, so a parcel holding a null string at that
            // position throws NullPointerException.
            override fun createFromParcel(source: Parcel): DirectIntro =
                DirectIntro(
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readString()!!,
                    source.readString()!!
                )

            override fun newArray(size: Int): Array<DirectIntro?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeLong(_id)
            writeInt(product_id)
            writeInt(live_status)
            writeString(title)
            writeInt(live_room_id)
            writeString(teacher)
            writeString(live_start)
            writeString(live_end)
            writeString(live_time)
            writeLong(subject_id)
            writeInt(try_see)
            // isPlaying is sent as an Int, and reading treats any nonzero value as true, so 1 maps
            // back to true and 0 to false.
            writeInt((if (isPlaying) 1 else 0))
            writeString(video_filedID)
            writeString(video_url)
        }
}
