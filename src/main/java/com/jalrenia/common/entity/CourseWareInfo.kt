/*
 * Holds one courseware item that is stored as an ObjectBox entity, filled from JSON by Gson and
 * passed through Android Parcels. Gson maps the JSON keys named in @SerializedName onto id, name,
 * type and url. writeToParcel and CREATOR.createFromParcel copy all nine fields as a flat sequence
 * in declaration order, so the two must be kept in step.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Keep
@Entity
@NoArgAllOpen
data class CourseWareInfo(
    @Id
    var _id: Long,
    @SerializedName("product_id")
    var id: Int,
    @SerializedName("title")
    val name: String,
    @SerializedName("ext")
    val type: String,
    @SerializedName("resource_url")
    val url: String,
    var downloadStatus: Int,
    var taskId: Long,
    val size: String,
    var userId: String,
) : Parcelable{

    /**
     * Mutable fields such as downloadStatus and taskId go out with whatever values they hold at
     * the time of the call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeInt(downloadStatus)
        parcel.writeLong(taskId)
        parcel.writeString(size)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseWareInfo> {
        override fun createFromParcel(parcel: Parcel): CourseWareInfo {
            // Arguments are read in the exact order writeToParcel wrote them, and each !! throws
            // if that slot held a null string.
            return CourseWareInfo(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CourseWareInfo?> {
            return arrayOfNulls(size)
        }
    }
}
