package com.jalrenia.mine.activity

import android.graphics.Bitmap
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.util.DeviceIdUtils
import io.reactivex.functions.Consumer

class ShareConsentConsumer(private val listener: ShareClickListener): Consumer<Boolean> {
    /**
     * Nothing happens unless the permission result is true.
     */
    override fun accept(t: Boolean) {
        if (t) {
            val ShareActivity: CourseDetailActivity? = listener.activity
            val realChannelId = DeviceIdUtils.getRawDeviceId(ShareActivity!!)
            // The share link carries the good id, with the raw device id as the channel parameter.
            val umWeb = UMWeb("http://m.app-host.example/course/${ShareActivity.mCourseDetailInfo.good_id}?channel=$realChannelId")
            umWeb.title = ShareActivity.mCourseDetailInfo?.name
            umWeb.description = ShareActivity.mCourseDetailInfo?.describe
            val umImage = UMImage(ShareActivity, ShareActivity.mCourseDetailInfo?.img_url)
            // The thumbnail is scaled and encoded as PNG. Only the two WEIXIN targets are offered,
            // and results go to CourseDetailShareListener.
            umImage.compressStyle = UMImage.CompressStyle.SCALE
            umImage.compressFormat = Bitmap.CompressFormat.PNG
            umWeb.setThumb(umImage)
            ShareAction(ShareActivity)
                    .withMedia(umWeb)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(CourseDetailShareListener())
                    .open()
        }
    }
}
