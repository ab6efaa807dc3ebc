/*
 * Holds a gift's lists of books and course infos and copies them to and from an Android Parcel.
 * For storage, ObjectBox converters turn each list into a String column. Writing and reading must
 * follow the same sequence: book count, books, course count, courses.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.annotation.Convert
import com.jalrenia.common.entity.convert.GiftBookStringsConverter
import com.jalrenia.common.entity.convert.GiftCourseInfoStringsConverter

data class Gift(
    @Convert(converter = GiftBookStringsConverter::class, dbType = String::class)
    val book: List<Book>,
    @Convert(converter = GiftCourseInfoStringsConverter::class, dbType = String::class)
    val good: List<CourseInfo>
) : Parcelable {
    /**
     * Books are read with Book.CREATOR directly because writeToParcel writes them without a class
     * header. Courses go through readParcelable, which expects the class name that writeParcelable
     * puts first.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<Book>().apply {
            repeat(parcel.readInt()) {
                add(Book.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<CourseInfo>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(Gift::class.java.classLoader)!!)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(book.size)
        book.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(good.size)
        good.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gift> {
        override fun createFromParcel(parcel: Parcel): Gift {
            return Gift(parcel)
        }

        override fun newArray(size: Int): Array<Gift?> {
            return arrayOfNulls(size)
        }
    }
}
