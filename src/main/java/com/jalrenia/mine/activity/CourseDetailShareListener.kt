/*
 * Handles callbacks from the Umeng share SDK: start and result do nothing, while an error or a
 * user cancel each show a short toast.
 */
package com.jalrenia.mine.activity

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import app.util.ToastUtils

class CourseDetailShareListener : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onResult(platform: SHARE_MEDIA) {
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        ToastUtils.showShortFormat("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        ToastUtils.showShortFormat("取消分享")
    }
}
