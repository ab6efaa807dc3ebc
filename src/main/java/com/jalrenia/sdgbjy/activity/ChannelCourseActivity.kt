/*
 * Shows course categories as swipeable pages under a sliding tab strip. onCreate attaches the
 * adapter to the pager and asks the presenter for the category list. On success, the titles and
 * courses are filled in, the tab strip is bound to the pager, and the pager is moved to the saved
 * position. The selected tab's title and position are stored in mmkvPrefs on every tab tap or
 * swipe, which restores them on the next visit.
 */
package com.jalrenia.sdgbjy.activity

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.adapter.ChannelCourseFragmentAdapter
import com.jalrenia.sdgbjy.entity.ChannelCourse
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseContract
import com.jalrenia.sdgbjy.mvp.model.ChannelCourseModel
import com.jalrenia.sdgbjy.mvp.presenter.ChannelCoursePresenter

import app.core.AppGlobals
import app.util.ToastUtils

@Route(path = "/app/channelcourse")
class ChannelCourseActivity : ToolBarActivity<ChannelCoursePresenter, ChannelCourseModel>(),
    ChannelCourseContract.View {

    /**
     * The adapter is built with this same list, so clearing and refilling it in place changes the
     * adapter's data before notifyDataSetChanged.
     */
    val mChannelCourseList = ArrayList<ChannelCourse>()

    /**
     * Kept parallel to mChannelCourseList by index: entry i is the title of page i.
     */
    val mTabTitle = ArrayList<String>()

    var mChannelCourseFragmentAdapter = ChannelCourseFragmentAdapter(supportFragmentManager,
        mChannelCourseList)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_ac_channel_course)

        findViewById<ViewPager>(R.id.app_ac_channel_vp_tab).apply {
            adapter = mChannelCourseFragmentAdapter
        }
        // Nothing is shown in the pager until getCategoryCourseTabListSuccess fills the lists.
        mPresenter.getCategoryCourseTabList()
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener { onBackPressed() }
        return true
    }

    override fun setupToolBarTitle(): String {


        // Reads the title saved by the last tab or page selection, so the toolbar starts with the
        // category that was open before.
        return AppGlobals.mmkvPrefs.getString("channelCourseTitle")
    }

    override fun getCategoryCourseTabListSuccess(channelCourses: List<ChannelCourse>) {


        // Titles are appended in the order the courses arrive, which keeps them in step with the
        // pages added below.
        channelCourses.forEach {
            mTabTitle.add(it.title)
        }

        // The course list is replaced only when the tab layout exists in the inflated layout.
        findViewById<SlidingTabLayout>(R.id.app_ac_channel_tab_layout)?.let {
            mChannelCourseList.clear()
            mChannelCourseList.addAll(channelCourses)
            mChannelCourseFragmentAdapter.notifyDataSetChanged()
        }

        findViewById<SlidingTabLayout>(R.id.app_ac_channel_tab_layout)?.apply {
            // the pager lives in the activity layout, not inside the tab layout
            setViewPager(this@ChannelCourseActivity.findViewById(R.id.app_ac_channel_vp_tab),
                mTabTitle.toTypedArray())
            // A tab tap moves the pager and saves both title and position under the same keys as
            // onPageSelected, so either kind of selection is restored the same way.
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    this@ChannelCourseActivity.findViewById<ViewPager>(R.id.app_ac_channel_vp_tab).setCurrentItem(position)
                    toolBarTitle.text = mTabTitle[position]
                    AppGlobals.mmkvPrefs.put("channelCourseTitle", mTabTitle[position])
                    AppGlobals.mmkvPrefs.put("channelCoursePosition", position)
                }

                override fun onTabReselect(position: Int) {

                }
            })

            this@ChannelCourseActivity.findViewById<ViewPager>(R.id.app_ac_channel_vp_tab).apply {
                // Restores the saved page, defaulting to 0. For example, if the user left on page
                // 2, the pager opens on page 2. The position is set before the listener below is
                // added, so restoring does not trigger it.
                currentItem = AppGlobals.mmkvPrefs.getInteger("channelCoursePosition", 0)
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Keeps the tab strip's highlight on the page reached by swiping.
                        currentTab = position
                        toolBarTitle.text = mTabTitle[position]
                        AppGlobals.mmkvPrefs.put("channelCourseTitle", mTabTitle[position])
                        AppGlobals.mmkvPrefs.put("channelCoursePosition", position)
                    }
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }
        }
    }

    override fun getCategoryCourseTabListFailure(errorMsg: String?) {
        // errorMsg is not shown; the user sees only a generic failure text.
        ToastUtils.showShortFormat(getString(R.string.app_get_data_failure))
    }
}
