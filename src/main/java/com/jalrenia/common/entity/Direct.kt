/*
 * Describes a live class entry that is stored as an ObjectBox entity and passed through Android
 * Parcels. Its optional direct list is kept in the database as a single String column through
 * DirectIntroConverter. writeToParcel writes the scalar fields in declaration order, then a
 * presence flag and, when the list is present, its size and elements. createFromParcel reads them
 * back in that order, so both methods must change together.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.jalrenia.common.entity.convert.DirectIntroConverter

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
@NoArgAllOpen
@Keep
data class Direct(
    @Id
    var _id: Long,
    val class_id: String,
    val live_status: Int,
    val start_time: String,
    val title: String,
    val category: String,
    @Convert(converter = DirectIntroConverter::class, dbType = String::class)
    val direct: List<DirectIntro>?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        parcel.writeString(class_id)
        parcel.writeInt(live_status)
        parcel.writeString(start_time)
        parcel.writeString(title)
        parcel.writeString(category)
        // 1 marks a present list, 0 a null one
        direct?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                parcel.writeParcelable(item, flags)
            }
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Direct> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Direct {
            return Direct(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<DirectIntro?>(size).also {
                        for (index in 0 until size) {
                            // Resolves each element's class name, as written by writeParcelable,
                            // with this class's class loader.
                            it.add(parcel.readParcelable(Direct::class.java.classLoader))
                        }
                    } as List<DirectIntro>
                } else null
            )
        }

        override fun newArray(size: Int): Array<Direct?> {
            return arrayOfNulls(size)
        }
    }
}
