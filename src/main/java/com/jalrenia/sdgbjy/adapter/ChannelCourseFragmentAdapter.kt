/*
 * Feeds a pager with one ChannelCourseFragment per ChannelCourse, built from the course id and
 * titled with the course title. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page
 * reaches the resumed state. As a state adapter, it may destroy off-screen fragments and keep
 * their saved state.
 */
package com.jalrenia.sdgbjy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.jalrenia.sdgbjy.entity.ChannelCourse
import com.jalrenia.sdgbjy.fragment.ChannelCourseFragment

/**
 * The list is held by reference and read on each getCount and getItem call, so changes to it need
 * notifyDataSetChanged.
 */
class ChannelCourseFragmentAdapter(
    fm: FragmentManager,
    private val channelCourses: ArrayList<ChannelCourse>
) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return ChannelCourseFragment.newInstance(channelCourses[position].id)
    }

    override fun getCount(): Int {
        return channelCourses.size
    }

    override fun getPageTitle(position: Int): String {
        return channelCourses[position].title
    }

    // Pages are always recreated when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
