/*
 * An ObjectBox entity keyed by _id that stores its direct and record lists as Strings through
 * their converters, along with subject_name, userId and subject_id. For parcelling, the id comes
 * first, then each nullable list as a presence marker, a count and class-tagged items, then the
 * two strings and subject_id. createFromParcel reads the same sequence through createDirectList
 * and createRecordList.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Id

import com.jalrenia.common.entity.convert.VideoDirectConverter
import com.jalrenia.common.entity.convert.VideoRecordConverter

import io.objectbox.annotation.Entity

import androidx.annotation.Keep

@Entity
@NoArgAllOpen
@Keep
data class Video(
    @Id
    var _id: Long,
    @Convert(converter = VideoDirectConverter::class, dbType = String::class)
    val direct: List<Direct>?,
    @Convert(converter = VideoRecordConverter::class, dbType = String::class)
    val record: List<Record>?,
    val subject_name: String,
    var userId: String,
    val subject_id:Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        // Each nullable list is preceded by 1 when present and 0 when null
        direct?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {item ->
                parcel.writeParcelable(item,flags)
            }
        }
        // This elvis runs only when direct is null and writes the 0 marker. For example, an empty
        // list writes 1 then 0 and reads back as an empty list, not null.
        direct?:parcel.writeInt(0)
        record?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {item ->
                parcel.writeParcelable(item,flags)
            }
        }
        record?:parcel.writeInt(0)
        parcel.writeString(subject_name)
        parcel.writeString(userId)
        parcel.writeInt(subject_id)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // Left-to-right argument evaluation keeps the reads in write order: id, direct block,
            // record block, subject_name, userId, subject_id.
            return Video(parcel.readLong(),createDirectList(parcel),createRecordList(parcel),parcel.readString()!!,
                parcel.readString()!!,parcel.readInt())
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }

        val createDirectList=fun (parcel: Parcel):ArrayList<Direct>?{
            // A marker of 0 means the list was null and no count follows. Any other value means a
            // count and that many Direct items follow.
            val isElement=parcel.readInt()
            return if(isElement!=0){
                ArrayList<Direct>().apply {
                    val size=parcel.readInt()
                    repeat(size){
                        // The items were written with writeParcelable, so each one carries a class
                        // name and needs a class loader to be rebuilt. A null item fails at !!.
                        add(parcel.readParcelable<Direct>(Video::class.java.classLoader)!!)
                    }
                }
            }else{
                null
            }
        }

        /**
         * This uses the same marker, size and items layout as createDirectList, applied to record.
         */
        val createRecordList=fun (parcel: Parcel):ArrayList<Record>?{
            val isElement=parcel.readInt()
            return if(isElement!=0){
                ArrayList<Record>().apply {
                    val size=parcel.readInt()
                    repeat(size){
                        add(parcel.readParcelable<Record>(Video::class.java.classLoader)!!)
                    }
                }
            }else{
                null
            }
        }
    }
}
