/*
 * Opens the share panel for the current course once storage permissions are granted. The shared
 * web link is built from the course's good_id, with the device's raw id as the channel. The course
 * name, description and image become the link's title, text and thumbnail.
 */
package com.jalrenia.mine.activity

import android.graphics.Bitmap
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.util.DeviceIdUtils
import io.reactivex.functions.Consumer

class ShareConsentConsumer(private val listener: ShareClickListener): Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // RxPermissions emits true here only when every requested permission is granted; otherwise
        // nothing happens.
        if (t) {
            val activity = listener.activity
            val realChannelId = DeviceIdUtils.getRawDeviceId(activity)
            val umWeb = UMWeb("http://m.app-host.example/course/${activity.mCourseDetailInfo.good_id}?channel=$realChannelId")
            umWeb.title = activity.mCourseDetailInfo.name
            umWeb.description = activity.mCourseDetailInfo.describe
            val umImage = UMImage(activity, activity.mCourseDetailInfo.img_url)
            // The thumbnail is scaled and encoded as PNG. Only the two WEIXIN targets are offered,
            // and results go to CourseDetailShareListener.
            umImage.compressStyle = UMImage.CompressStyle.SCALE
            umImage.compressFormat = Bitmap.CompressFormat.PNG
            umWeb.setThumb(umImage)
            ShareAction(activity)
                    .withMedia(umWeb)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(CourseDetailShareListener())
                    .open()
        }
    }
}
