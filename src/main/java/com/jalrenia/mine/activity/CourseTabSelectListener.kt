/*
 * Keeps the tab bar, the detail pager and the app bar in step when a tab is picked. The tab and
 * the pager move to the same position. Tabs 1 and 2 collapse the app bar and, until a spec
 * combination has been requested, open the spec selection dialog. Other tabs expand the app bar.
 */
package com.jalrenia.mine.activity

import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.jalrenia.mine.R

class CourseTabSelectListener (private val tabLayout: CommonTabLayout,private val activity: CourseDetailActivity): OnTabSelectListener {
    override fun onTabSelect(position: Int) {
        tabLayout.currentTab = position
        activity.findViewById<ViewPager>(R.id.mine_ac_course_detail_vp).setCurrentItem(position)
        if (position == 1 || position ==2) {
            activity.findViewById<AppBarLayout>(R.id.mine_ac_course_detail_app_bar_layout).setExpanded(false,true)
            if (!activity.isDefaultSpecs) {
                activity.btnSelectSpecs!!.show()
            }
        } else {
            activity.findViewById<AppBarLayout>(R.id.mine_ac_course_detail_app_bar_layout).setExpanded(true,true)
        }
    }

    override fun onTabReselect(position: Int) {}
}
