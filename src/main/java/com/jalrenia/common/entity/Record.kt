/*
 * Stores a category with an optional list of video intros as an ObjectBox entity and passes it
 * through an Android Parcel. VideoIntroConverter keeps the list in a single String column, and _id
 * is the ObjectBox id.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Id
import com.jalrenia.common.entity.convert.VideoIntroConverter
import io.objectbox.annotation.Entity

@NoArgAllOpen
@Entity
data class Record(
    @field:Id var _id: Long = 0L,
    var category: String = "",
    @Convert(
        converter = VideoIntroConverter::class,
        dbType = String::class
    )
    var videoInfos: List<VideoIntro>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) mutableListOf<VideoIntro>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(Record::class.java.classLoader)!!)
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        parcel.writeString(category)
        videoInfos?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { model ->
                parcel.writeParcelable(model, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Record> {
        override fun createFromParcel(parcel: Parcel): Record {
            return Record(parcel)
        }

        override fun newArray(size: Int): Array<Record?> {
            return arrayOfNulls(size)
        }
    }
}
