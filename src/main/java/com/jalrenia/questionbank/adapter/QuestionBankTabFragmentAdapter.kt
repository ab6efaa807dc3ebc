/*
 * Feeds a ViewPager one QuestionBankFragment per Subject, built from the subject id at that
 * position and titled by its name; only the visible page is resumed.
 */
package com.jalrenia.questionbank.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.jalrenia.questionbank.entity.Subject
import com.jalrenia.questionbank.fragment.QuestionBankFragment
import java.util.ArrayList

class QuestionBankTabFragmentAdapter(fm: FragmentManager, private val subjects: ArrayList<Subject>) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        val subjectId = subjects[position].id
        return QuestionBankFragment.newInstance(subjectId)

    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so the
     * pages follow changes to subjects.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): String {
        return subjects[position].name
    }

    override fun getCount(): Int {
        return subjects.size
    }
}
