/*
 * Bundles one SpecPrice with a Video list and an Audition list and sends them through a Parcel as
 * a single record. The SpecPrice fields come first, then each list as a count followed by its
 * items. createFromParcel reads them back in the same order through SpecPrice.createFromParcel and
 * the two private list builders, so a change on one side must be made on the other too.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SpecPriceAndVideo(
    val spec_price: SpecPrice, val video: List<Video>, val audition: List<Audition>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // SpecPrice is written inline, with no class name, to match SpecPrice.createFromParcel on
        // the reading side.
        spec_price.writeToParcel(dest, 0)
        // The count tells createVideoList how many items to read, so an empty list writes 0 and
        // reads back as an empty ArrayList.
        dest.writeInt(video.size)
        video.map {
            // writeParcelable stores the class name before the fields, so createVideoList has to
            // read with readParcelable and a class loader.
            dest.writeParcelable(it,flags)
        }
        dest.writeInt(audition.size)
        audition.map {
            // Auditions are written inline, which matches Audition.createFromParcel in createAuditionList.
            it.writeToParcel(dest,0)
        }
    }

    companion object CREATOR : Parcelable.Creator<SpecPriceAndVideo> {
        override fun createFromParcel(parcel: Parcel): SpecPriceAndVideo {
            return SpecPriceAndVideo(SpecPrice.createFromParcel(parcel),createVideoList(parcel),createAuditionList(parcel))
        }

        override fun newArray(size: Int): Array<SpecPriceAndVideo?> {
            return arrayOfNulls(size)
        }

        private fun createVideoList(parcel: Parcel)= ArrayList<Video>().apply {
            val size=parcel.readInt()
            repeat(size){
                // A null item read here fails at !!.
                add(parcel.readParcelable(SpecPriceAndVideo::class.java.classLoader)!!)
            }
        }

        private fun createAuditionList(parcel: Parcel)= ArrayList<Audition>().apply {
            val size=parcel.readInt()
            repeat(size){
                add(Audition.CREATOR.createFromParcel(parcel))
            }
        }
    }
}
