/*
 * Holds one course's detail record, stored as an ObjectBox entity and passed between Android
 * components as a Parcelable. For storage, the gift, specs and teachers fields become String
 * columns through their converters. writeToParcel flattens every field into the parcel in a fixed
 * sequence, and the nested Creator reads them back in that same sequence to rebuild the object, so
 * the two must change together. The companion exposes that Creator as CREATOR.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Convert
import io.objectbox.annotation.Id

import com.jalrenia.common.entity.convert.GiftStringsConverter
import com.jalrenia.common.entity.convert.SpecsStringsConverter
import com.jalrenia.common.entity.convert.TeacherInfoStringsConverter

import io.objectbox.annotation.Entity

import androidx.annotation.Keep

/**
 * _id is the ObjectBox id; besides it, only total_money and spec are var, so they are the only
 * other fields that can change after construction.
 */
@NoArgAllOpen
@Entity
@Keep
data class CourseDetailInfo(@Id var _id:Long, val content: String, val describe: String, val origin_price: Double, val discount_price: Double, val discount_status: Boolean, val display_price: String, @Convert(converter = GiftStringsConverter::class, dbType = String::class)val gift: Gift, val gift_status: Boolean, val good_id: Int,
                            val good_no: String, val has_book: Boolean, val img_url: String, val name: String, val push_time: String, val sold_total: Int, @Convert(converter = SpecsStringsConverter::class, dbType = String::class) val specs: List<Specs>, @Convert(converter = TeacherInfoStringsConverter::class, dbType = String::class) val teachers: List<TeacherInfo>, val type: Int, val total_hours: Int,
                           val sale_time :String, val sale_time_left :String, var total_money :Double, var spec :String):Parcelable {

    /**
     * Returning 0 reports that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        parcel.writeString(content)
        parcel.writeString(describe)
        parcel.writeDouble(origin_price)
        parcel.writeDouble(discount_price)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (discount_status) 1 else 0)
        parcel.writeString(display_price)
        // The gift is written inline with no type marker, so the reader must call Gift.CREATOR
        // directly at this same position.
        gift.writeToParcel(parcel, 0)
        parcel.writeInt(if (gift_status) 1 else 0)
        parcel.writeInt(good_id)
        parcel.writeString(good_no)
        parcel.writeInt(if (has_book) 1 else 0)
        parcel.writeString(img_url)
        parcel.writeString(name)
        parcel.writeString(push_time)
        parcel.writeInt(sold_total)

        // Lists carry a length prefix: two specs write 2 and then two spec records, which the
        // reader's 1..2 loop consumes.
        parcel.writeInt(specs.size)
        for (spec in specs) {
            spec.writeToParcel(parcel, 0)
        }

        parcel.writeInt(teachers.size)
        for (teacher in teachers) {
            // Unlike specs, each teacher goes through writeParcelable, which also records its
            // class, so the reader must use readParcelable with a class loader.
            parcel.writeParcelable(teacher, flags)
        }

        parcel.writeInt(type)
        parcel.writeInt(total_hours)
        parcel.writeString(sale_time)
        parcel.writeString(sale_time_left)
        // The last four fields close the sequence, and the reader must take them in exactly this
        // order.
        parcel.writeDouble(total_money)
        parcel.writeString(spec)
    }

    class Creator : Parcelable.Creator<CourseDetailInfo> {
        /**
         * Arguments are read in the order writeToParcel wrote them, and each string read is
         * asserted non-null because every constructor string is non-nullable.
         */
        override fun createFromParcel(parcel: Parcel): CourseDetailInfo {
            return CourseDetailInfo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt()!=0,
                parcel.readString()!!,
                Gift.CREATOR.createFromParcel(parcel),
                parcel.readInt()!=0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                mutableListOf<Specs>().apply {
                    // With a count of 0 the range 1..0 is empty, so nothing more is read for this
                    // list.
                    for (x in 1..parcel.readInt()) {
                        add(Specs.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<TeacherInfo>().apply {
                    for (x in 1..parcel.readInt()) {
                        // The non-null assertion throws if a null teacher entry comes back.
                        add(parcel.readParcelable(CourseDetailInfo::class.java.classLoader)!!)
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CourseDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseDetailInfo> = Creator()
    }
}
