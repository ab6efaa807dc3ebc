/*
 * Handles a tap on a bar entry. It first stores the entry's title and list position in the shared
 * MMKV preferences, then logs a "course_catalog" analytics event, then opens the channel course
 * route. The writes come before navigation, so the values are already stored when the route opens.
 */
package com.jalrenia.sdgbjy.adapter

import android.view.View
import app.core.AppGlobals
import com.umeng.analytics.MobclickAgent
import com.jalrenia.sdgbjy.entity.IndexRvBarItem
import app.router.NavigationHelper

class BarItemClickListener(
    private val item: IndexRvBarItem,
    private val position: Int,
    private val holder: RvBarItemAdapter.Vh
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Remember the chosen channel for the channel course screen
        AppGlobals.mmkvPrefs.put(
            "channelCourseTitle",
            item.title
        )
        AppGlobals.mmkvPrefs.put(
            "channelCoursePosition",
            position
        )
        MobclickAgent.onEvent(
            holder.itemView.context,
            "course_catalog"
        )
        NavigationHelper.getInstance().navigate("/app/channelcourse")
    }
}
