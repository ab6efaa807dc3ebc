/*
 * Makes a course bundle of file and video lists, a QQItem, counts and sale times passable through
 * an Android Parcel. writeToParcel lays the fields out in declaration order and
 * CREATOR.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field means changing both methods together. Files and qq_item are written bare and read through
 * their own CREATOR, while videos go through writeParcelable and readParcelable.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CourseVideoAndWareInfo(
    val files: List<File>,
    val good_id: Int,
    val good_name: String,
    val good_push_time: String,
    val order_id: Int,
    val video: List<Video>,
    val qq_item: QQItem,
    val total_hours : Int,
    val sale_time: String,
    val sale_time_left: String,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Lists are written as their size followed by each element
        parcel.writeInt(files.size)
        // Each file is written without a class header, so the reader must call File.CREATOR
        // directly rather than readParcelable.
        files.forEach { file ->
            file.writeToParcel(parcel, 0)
        }
        parcel.writeInt(good_id)
        parcel.writeString(good_name)
        parcel.writeString(good_push_time)
        parcel.writeInt(order_id)
        parcel.writeInt(video.size)
        // writeParcelable records each element's class name before its data, which is what
        // readParcelable on the reading side expects.
        video.forEach { item ->
            parcel.writeParcelable(item, flags)
        }
        // Written bare, so it is matched by QQItem.CREATOR on read.
        qq_item.writeToParcel(parcel, 0)
        parcel.writeInt(total_hours)
        parcel.writeString(sale_time)
        parcel.writeString(sale_time_left)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseVideoAndWareInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CourseVideoAndWareInfo {
            return CourseVideoAndWareInfo(
                parcel.readInt().let { size ->
                    ArrayList<File>(size).also {
                        for (index in 0 until size) {
                            it.add(File.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt().let { size ->
                    ArrayList<Video?>(size).also {
                        for (index in 0 until size) {
                            // Uses this class's class loader to resolve the class name stored by
                            // writeParcelable, and the nullable list is then cast unchecked to
                            // List<Video>.
                            it.add(parcel.readParcelable(CourseVideoAndWareInfo::class.java.classLoader))
                        }
                    } as List<Video>
                },
                QQItem.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CourseVideoAndWareInfo?> {
            return arrayOfNulls(size)
        }
    }
}
