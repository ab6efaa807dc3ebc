/*
 * Loads banner images with Glide, turning the home banner items into their image URL first.
 */
package com.jalrenia.common.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

import com.jalrenia.sdgbjy.entity.IndexBannerImgItem
import com.jalrenia.sdgbjy.entity.IndexBannerItem

/**
 * Shows a banner page with Glide. The home banners hand in their items; the image is their img_url.
 */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // Anything that is not a banner item, such as a plain URL string or a resource id, goes to
        // Glide unchanged.
        val url = when (path) {
            is IndexBannerItem -> path.img_url
            is IndexBannerImgItem -> path.img_url
            else -> path
        }
        Glide.with(context).load(url).into(imageView)
    }
}
