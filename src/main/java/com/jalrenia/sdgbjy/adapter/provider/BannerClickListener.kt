/*
 * Routes a banner slide tap by the slide's view_type. The slide is looked up in banner.mItemList
 * at the position the banner reports. Its view_value is passed to either the course detail route
 * or the in-app web page route. Only the web page path logs an analytics event, using the holder's
 * context.
 */
package com.jalrenia.sdgbjy.adapter.provider

import com.umeng.analytics.MobclickAgent
import com.youth.banner.listener.OnBannerListener
import com.jalrenia.sdgbjy.entity.IndexBanner
import app.router.NavigationHelper

class BannerClickListener(
    private val banner: IndexBanner,
    private val holder: IndexBannerViewBinder.ViewHolder
) :
    OnBannerListener {
    override fun OnBannerClick(position: Int) {
        // The banner was given this same mItemList as its images, so the reported position indexes
        // it; any view_type other than 1 or 3 matches no branch and does nothing.
        val item = banner.mItemList[position]
        // Type 1 opens a course detail page, type 3 opens a web page
        when (item.view_type) {
            1 -> NavigationHelper.getInstance().navigate(
                "/mine/coursedetail",
                "courselessonid",
                item.view_value
            )
            3 -> {
                MobclickAgent.onEvent(
                    holder.itemView.context,
                    "enter_url_web_view"
                )
                NavigationHelper.getInstance().navigate(
                    "/app/introweb",
                    "app_ac_intro_with_web",
                    item.view_value
                )
            }
        }
    }
}
