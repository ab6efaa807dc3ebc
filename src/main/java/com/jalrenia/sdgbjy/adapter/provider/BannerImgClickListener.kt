/*
 * Handles taps on the image banner. A slide with view_type 1 opens the course detail route with
 * its view_value. Slides of any other type are ignored, and nothing is logged.
 */
package com.jalrenia.sdgbjy.adapter.provider

import com.youth.banner.listener.OnBannerListener
import com.jalrenia.sdgbjy.entity.IndexBannerImg
import app.router.NavigationHelper

class BannerImgClickListener(private val img: IndexBannerImg) : OnBannerListener {
    /**
     * The position indexes mItemList directly.
     */
    override fun OnBannerClick(position: Int) {
        val item = img.mItemList[position]
        when (item.view_type) {
            1 -> NavigationHelper.getInstance().navigate(
                "/mine/coursedetail",
                "courselessonid",
                item.view_value
            )
        }
    }
}
