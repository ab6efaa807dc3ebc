/*
 * Groups CourseWareInfo items under a category label so they can be passed through an Android
 * Parcel. The label, the item count and then each item are written in that order and read back in
 * the same order.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FileCategory(
    val category: String,
    val fileInfos: List<CourseWareInfo>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileCategory> {
            override fun createFromParcel(source: Parcel): FileCategory =
                with(source) {
                    FileCategory(
                        readString()!!,
                        readInt().let { length ->
                            // entries read back as null are kept as they are
                            val list = ArrayList<CourseWareInfo?>(length)
                            for (i in 0 until length) {
                                // readParcelable needs a class loader to load the class whose name
                                // writeParcelable stored before each item.
                                list.add(readParcelable(FileCategory::class.java.classLoader))
                            }
                            // The cast changes only the static element type, and no element is
                            // checked at runtime.
                            @Suppress("UNCHECKED_CAST")
                            list as List<CourseWareInfo>
                        }
                    )
                }

            override fun newArray(size: Int): Array<FileCategory?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(category)
        writeInt(fileInfos.size)
        fileInfos.forEach {
            writeParcelable(it, flags)
        }
    }
}
