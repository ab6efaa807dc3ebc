/*
 * Pairs a subject name with its FileCategory groups so they can be passed through an Android
 * Parcel. Writing stores the list size, then each category's own writeToParcel output, then
 * subject_name. CREATOR reads in that order and hands each entry straight to FileCategory.CREATOR,
 * so no class name is stored per item.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class File(
    val files: List<FileCategory>,
    val subject_name: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<File> {
            override fun createFromParcel(source: Parcel): File =
                with(source) {
                    // A size of 0 gives an empty list and skips the loop.
                    val length = readInt()
                    val list = ArrayList<FileCategory>(length)
                    for (i in 0 until length) {
                        list.add(FileCategory.CREATOR.createFromParcel(source))
                    }
                    File(
                        list,
                        readString()!!
                    )
                }

            override fun newArray(size: Int): Array<File?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(files.size)
        files.forEach {
            it.writeToParcel(this, 0)
        }
        writeString(subject_name)
    }
}
