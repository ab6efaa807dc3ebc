/*
 * Drives the question bank's exam screen under Robolectric and checks the subject tabs, the
 * chapter tree and the empty page against what the server returns. Each test builds
 * ExamTestActivity through the lazy activity property. rows() finds the list on the page that is
 * resumed and lays it out at a fixed size, so that view holders exist before row() looks them up.
 * texts() and names() read one text view from every adapter position, so they always see the tree
 * as it is expanded right now.
 */
package com.jalrenia.questionbank

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingTabLayout
import com.jalrenia.questionbank.activity.ExamTestActivity
import com.jalrenia.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class QuestionBankTest : AppTest() {
    /**
     * JUnit makes a new test instance for each test method, so each test builds and sets up its
     * own activity the first time it uses this property.
     */
    private val activity by lazy { Robolectric.buildActivity(ExamTestActivity::class.java).setup().get() }
    private val tabs get() = activity.findViewById<SlidingTabLayout>(R.id.questionbank_fg_index_tab_subject)

    /** The chapter list of the page on show (only the current page is resumed). */
    private fun rows(): RecyclerView {
        val index = activity.supportFragmentManager.fragments[0]
        // fragments[0] is taken as the index fragment. Only its resumed child is the page on show.
        // measure(0, 0) followed by layout to 480 by 2000 pixels makes the list bind its rows, and
        // findViewHolderForAdapterPosition returns null for any row that is not bound.
        return index.childFragmentManager.fragments.first { it.isResumed }.requireView()
            .findViewById<RecyclerView>(R.id.questionbank_fg_index_rv_exam).also { it.measure(0, 0); it.layout(0, 0, 480, 2000) }
    }

    /** The shown rows in list order (views still animating out are left aside). */
    private fun row(i: Int) = rows().findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Every adapter position must fit in the 2000-pixel layout. A position with no view holder
     * makes row() fail on its !!.
     */
    private fun texts(id: Int) = (0 until rows().adapter!!.itemCount).map { row(it).findViewById<AppCompatTextView>(id).text.toString() }
    private fun names() = texts(R.id.questionbank_exam_txt_item_course_name)
    /**
     * The row is found by its current name, so this still works after earlier taps have shifted
     * positions. An unknown name gives index -1, which fails in row().
     */
    private fun tapArrow(name: String) = row(names().indexOf(name)).findViewById<View>(R.id.questionbank_exam_img_item_course_tag).performClick()

    @Test
    fun subjectTabsComeFromTheServer() {
        waitFor { tabs.tabCount > 0 }
        assertEquals(listOf("语言", "职业考试", "公共基础"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
    }

    @Test
    fun chapterTreeOpensOneTopNodeAtATime() {
        waitFor { tabs.tabCount > 0 && rows().childCount > 0 }
        assertEquals(listOf("词汇", "语法"), names())
        assertEquals("0 / 100 题  |   0%", texts(R.id.questionbank_exam_txt_item_course_progress)[0])
        tapArrow("词汇")
        assertEquals(listOf("词汇", "基础词汇", "核心词汇", "语法"), names())
        // Opening a second top node closes the first, and tapping the open node again folds it. At
        // most one subtree is ever shown.
        tapArrow("语法")
        assertEquals(listOf("词汇", "语法", "时态"), names())
        tapArrow("语法")
        assertEquals(listOf("词汇", "语法"), names())
        row(1).performClick()
        assertEquals("跳转专项智能练习", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptySubjectShowsNoContent() {
        waitFor { tabs.tabCount > 0 }
        (tabs.getTitleView(2).parent as View).performClick()
        waitFor { rows().childCount > 0 }
        // The empty row's text id comes from com.jalrenia.common.R, not this module's R.
        assertEquals("暂无内容", texts(com.jalrenia.common.R.id.common_empty_tv_des)[0])
    }
}
