/*
 * Holds one video lesson's details, its playback and download state and its list position, as an
 * ObjectBox entity that also implements Parcelable so it can be passed between Android components.
 * writeToParcel writes every constructor property in declaration order, and
 * Creator.createFromParcel rebuilds the object by reading the same values back in that same order.
 * Because reading is purely positional, the two methods must change together.
 */
package com.jalrenia.common.entity

import android.os.Parcel
import android.os.Parcelable
import io.objectbox.annotation.Id
import io.objectbox.annotation.Entity
import androidx.annotation.Keep

/**
 *
 * <pre>
 *     desc   :
 *   视频介绍
 *   </pre>
 */
@NoArgAllOpen
@Keep
@Entity
data class VideoIntro(
        @Id
        var _id: Long,
        var product_id: Int,
        var time: String,
        var title: String,
        var try_see: Int,
        //播放地址
        var videoPlayPath:String,
        //是否正在播放
        var isPlaying:Boolean,
        //下载状态
        var downloadStatus:Int,
        //下载失败原因
        var downloadErrorMessage:String = "",
        //用户id
        var userId:String,
        //进度
        var downloadProgress:Int,
        //大小
        var downloadSize:String,
        var downloadSizeCount:String = "",
        //大小
        var downloadVideoSize:Long,
        //fileid
        var video_filedID:String,
        //true源地址
        var video_url:String,
        var subject_id: Long,
        var subject_name:String = "",
        var good_id: Int,
        var teacher:String,
        //视频下载的json
        var tXVodDownloadMediaInfoToJson:String,
        //视频下载mRecyclerView的位置
        var rvPosition:Int,
        //直播回放标记
        var isLiveLesson:Boolean,
        //直播外链介绍
        @Transient
        var directIntro: DirectIntro,

        @Transient
        var checked: Boolean = false,
        var refererUrl: String = "",
        @Transient
        var visibilityCheckBox:Boolean = false
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Each write here matches one positional read in createFromParcel, so adding, removing or
     * reordering a property means editing both in the same slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(_id)
        writeInt(product_id)
        writeString(time)
        writeString(title)
        writeInt(try_see)
        writeString(videoPlayPath)
        // Booleans go out as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        writeInt((if (isPlaying) 1 else 0))
        writeInt(downloadStatus)
        writeString(downloadErrorMessage)
        writeString(userId)
        writeInt(downloadProgress)
        writeString(downloadSize)
        writeString(downloadSizeCount)
        writeLong(downloadVideoSize)
        writeString(video_filedID)
        writeString(video_url)
        writeLong(subject_id)
        writeString(subject_name)
        writeInt(good_id)
        writeString(teacher)
        writeString(tXVodDownloadMediaInfoToJson)
        writeInt(rvPosition)
        writeInt((if (isLiveLesson) 1 else 0))
        // directIntro is written with writeParcelable and the incoming flags, and it is read back
        // using VideoIntro's class loader.
        writeParcelable(directIntro, flags)
        // checked and visibilityCheckBox carry @Transient yet are still written here, so they
        // survive parcelling.
        writeInt((if (checked) 1 else 0))
        writeString(refererUrl)
        writeInt((if (visibilityCheckBox) 1 else 0))
    }
    //    for Parcelable
    companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<VideoIntro> = Creator()
    }

    class Creator : Parcelable.Creator<VideoIntro> {
        /**
         * Returns an array of nulls of the requested size; for example, size 3 gives [null, null,
         * null].
         */
        override fun newArray(size: Int): Array<VideoIntro?> = arrayOfNulls(size)

        /**
         * Arguments are positional and mirror writeToParcel exactly. Each `as String` cast throws
         * if a string slot reads back null, for example when the write order and read order fall
         * out of step.
         */
        override fun createFromParcel(source: Parcel): VideoIntro = VideoIntro(
                source.readLong(),
                source.readInt(),
                source.readString() as String,
                source.readString() as String,
                source.readInt(),
                source.readString() as String,
                source.readInt() != 0,
                source.readInt(),
                source.readString() as String,
                source.readString() as String,
                source.readInt(),
                source.readString() as String,
                source.readString() as String,
                source.readLong(),
                source.readString() as String,
                source.readString() as String,
                source.readLong(),
                source.readString() as String,
                source.readInt(),
                source.readString() as String,
                source.readString() as String,
                source.readInt(),
                source.readInt() != 0,
                source.readParcelable<DirectIntro>(VideoIntro::class.java.classLoader) as DirectIntro,
                source.readInt() != 0,
                source.readString() as String,
                source.readInt() != 0
        )
    }




}
