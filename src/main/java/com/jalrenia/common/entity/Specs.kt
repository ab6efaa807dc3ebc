/*
 * Holds a named group of SpecsDetail options. ObjectBox stores the list as a String through
 * SpecsDetailStringsConverter, while parcelling writes a count, then each detail inline, then the
 * name.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import io.objectbox.annotation.Convert

import com.jalrenia.common.entity.convert.SpecsDetailStringsConverter

import androidx.annotation.Keep

@Keep
data class Specs(
    @Convert(converter = SpecsDetailStringsConverter::class, dbType = String::class)
    val list: List<SpecsDetail>,
    val name: String
) :Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading count tells createLi how many SpecsDetail records to read before the name
        // string.
        parcel.writeInt(list.size)
        list.map {
            it.writeToParcel(parcel,0)
        }
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Specs> {
        override fun createFromParcel(parcel: Parcel): Specs {
            // createLi runs before readString, so the name is read only after all the details,
            // which matches the write order.
            return Specs(createLi(parcel),parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Specs?> {
            return arrayOfNulls(size)
        }

        private val createLi=fun (parcel: Parcel):ArrayList<SpecsDetail>{
            return java.util.ArrayList<SpecsDetail>().apply {
                val size=parcel.readInt()
                repeat(size){
                    add(SpecsDetail.createFromParcel(parcel))
                }
            }
        }
    }
}
