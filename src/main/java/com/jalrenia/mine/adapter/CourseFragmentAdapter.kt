/*
 * Supplies the pages and tab titles of a course pager, and type chooses between two layouts. Type
 * 0 gives four pages (intro, course list, trial view, teachers), and any other type gives two
 * (course list, courseware). getItem and getPageTitle both go by position, so tabTitles and the
 * when branches must stay in the same order.
 */
package com.jalrenia.mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.mine.fragment.CourseWareFragment
import com.jalrenia.mine.fragment.IntroBriefFragment
import com.jalrenia.mine.fragment.OnlineCourseListFragment
import com.jalrenia.mine.fragment.TeachersFragment
import com.jalrenia.mine.fragment.TryAndSeeFragment

class CourseFragmentAdapter(fm: FragmentManager, type: Int, courseDetailInfo: CourseDetailInfo?, orderId: Int, goodId: Int) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The size of this array is the page count, so any tab added here needs a matching branch in
     * getItem.
     */
    private var tabTitles: Array<String> = if (type == 0) arrayOf("课程介绍", "课程", "试看", "讲师介绍") else arrayOf("课程列表", "课件下载")
    override fun getCount(): Int {
        return tabTitles.size
    }

    private val courseType = type
    private val orderId = orderId
    private val goodId = goodId
    private val courseDetail = courseDetailInfo
    /**
     * For type 0, courseDetailInfo must be non-null, because page 0 dereferences it with !!; the
     * teachers page tolerates null.
     */
    override fun getItem(position: Int): Fragment {
        return if (courseType == 0) {
            when (position) {
                0 -> {
                    IntroBriefFragment.newInstance(courseDetail!!.content)
                }
                1 -> {
                    OnlineCourseListFragment.newInstance(courseType, orderId, goodId)
                }
                2 -> {
                    TryAndSeeFragment.newInstance()
                }
                else -> {
                    TeachersFragment.newInstance(courseDetail?.teachers)
                }
            }
        } else {
            when (position) {
                // Both layouts pass the same type, orderId and goodId to the course list.
                0 -> OnlineCourseListFragment.newInstance(courseType, orderId, goodId)
                else -> CourseWareFragment.newInstance()
            }
        }
    }

    override fun getPageTitle(position: Int): String {
        return tabTitles[position]
    }

}
