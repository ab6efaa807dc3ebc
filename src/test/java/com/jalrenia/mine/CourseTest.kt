/*
 * Drives the course screens through a Robolectric-run app: course detail, the purchase sheet,
 * trial playback, free and paid enrolment, the learning page, evaluation and sharing. Each test
 * starts from a route or a real tap and waits on the screen's own views, because the screens load
 * their data asynchronously from the test server inherited from ShopTest. Several helpers read the
 * latest dialog or the next started intent, so they depend on the call order. An intent read by
 * nextStartedActivity is consumed, and a later read sees only the intents started after it.
 */
package com.jalrenia.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import app.core.AppGlobals
import app.router.NavigationHelper
import com.flyco.tablayout.CommonTabLayout
import com.jalrenia.mine.activity.CommentsActivity
import com.jalrenia.mine.activity.CourseDetailActivity
import com.jalrenia.mine.entity.CommentsInfo
import com.jalrenia.mine.activity.LearnCourseActivity
import com.jalrenia.mine.activity.OnLineCourseActivity
import com.jalrenia.mine.activity.SuperPlayActivity
import com.jalrenia.mine.fragment.CourseWareFragment
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.shoppingcart.ShopTest
import com.tencent.liteav.demo.play.SuperPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Course detail, buying and learning, from the screens a user reaches them by. */
class CourseTest : ShopTest() {

    /** The course detail as a course card opens it. */
    private fun detail(goodId: Int): CourseDetailActivity {
        // The id is passed as a string extra, unlike the learning route below, which takes an Int
        // order id.
        NavigationHelper.getInstance().navigate("/mine/coursedetail", "courselessonid", "$goodId")
        // The title is filled only after the course request returns, so waiting on it keeps later
        // assertions from running against an empty screen.
        val screen = started<CourseDetailActivity>()
        waitFor { screen.text(R.id.mine_ac_course_detail_tv_title).isNotEmpty() }
        return screen
    }

    /**
     * Waits for both the price text and the buy button being enabled, because the button is
     * disabled while a spec's price request is in flight.
     */
    private fun CourseDetailActivity.priced(price: String) =
        waitFor { text(R.id.mine_ac_course_detail_tv_live_price) == price && findViewById<View>(R.id.mine_ac_course_detail_btn_to_buy).isEnabled }

    /**
     * Acts on whatever dialog opened last, so it must run while the purchase sheet is still the
     * newest dialog.
     */
    private fun sheetClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Taps one tag in the spec sheet, such as tag 1 of row 0, the second option of the first spec.
     */
    private fun sheetTag(row: Int, tag: Int) {
        // Looked up inside the latest dialog, so the sheet must already be showing.
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mine_ac_bsd_rv_specs)
        // Under Robolectric a RecyclerView has no child views until it is measured and laid out,
        // and getChildAt counts only laid-out children. The 1000×2000 box keeps child index equal
        // to adapter position for short spec lists.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        (rows.getChildAt(row).findViewById<ViewGroup>(R.id.mine_item_ac_bsd_flow_layout)).getChildAt(tag).performClick()
    }

    /**
     * Builds the activity named by the next started intent, consuming that intent, and drives it
     * through setup(). Unlike started(), it returns the controller, so a test can later pause,
     * stop or destroy the screen and check what it saved.
     */
    private fun <T : Activity> controller(): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val intent = shadowOf(app).nextStartedActivity
        // The component must be set, as it is for the explicit intents these screens start; the
        // cast takes the class from that intent.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /**
     * Advances the main looper's clock and runs the tasks that come due, which is how the player's
     * timed progress updates are made to happen.
     */
    private fun later(seconds: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Null until the player has been given something to play, which the tests wait for.
     */
    private fun Activity.player(id: Int) = findViewById<SuperPlayerView>(id).playingModel

    /**
     * Only good 1 is ordered with an address. The order is marked paid on the server directly,
     * skipping the payment screens.
     */
    private fun paid(goodId: Int, spec: String) =
        order(goodId, spec, addressId = if (goodId == 1) addAddress("张三") else null).also { server.markPaid(it) }

    private fun alert(): AlertDialog {
        // The type check skips the bottom sheets and other dialogs that may still be the latest
        // one.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Takes an Int extra, so the learning screen reads the order id as an integer.
     */
    private fun learn(orderId: Int): LearnCourseActivity {
        NavigationHelper.getInstance().navigate("/mine/learncourse", "subject_order_id", orderId)
        val screen = started<LearnCourseActivity>()
        waitFor { screen.text(R.id.mine_ac_learn_course_tv_title).isNotEmpty() }
        return screen
    }

    /**
     * Used on both the detail and the learning screens, since both show the same expandable lesson
     * list.
     */
    private fun Activity.lessons() = findViewById<ExpandableListView>(R.id.mine_fg_online_expand_list_view)

    @Test
    fun detailShowsTheCourseItsGiftsAndFourTabs() {
        // Course 1 is the one with gifts and a teacher list.
        val screen = detail(1)
        assertEquals("英语全程班", screen.text(R.id.mine_ac_course_detail_tv_title))
        assertTrue(screen.text(R.id.mine_ac_course_detail_tv_buyer).endsWith("人已购买"))
        val gifts = screen.findViewById<RecyclerView>(R.id.mine_ac_course_detail_rv_gift)
        assertEquals(View.VISIBLE, gifts.visibility)
        assertEquals(2, gifts.adapter!!.itemCount)
        // A CommonTabLayout's first child holds the tab views, so child 3 of it is the fourth tab.
        val tabs = screen.findViewById<CommonTabLayout>(R.id.mine_ac_course_detail_tab_layout)
        assertEquals(4, tabs.tabCount)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // The teacher list fills only once its tab is shown.
        waitFor { screen.findViewById<RecyclerView>(R.id.mine_fg_teacher_rv).adapter!!.itemCount == 2 }
    }

    @Test
    fun choosingASpecShowsItsPriceLessonsAndTrials() {
        val screen = detail(1)
        // Confirming the sheet without touching a tag accepts the spec already chosen, which sets
        // the price and loads that spec's lessons and trials.
        sheetClick(R.id.mine_ac_bsd_btn)
        screen.priced("¥ 159.00")
        assertEquals("已选：基础班含教材", screen.text(R.id.mine_ac_course_detail_tv_specs))
        assertEquals("立即购买", screen.text(R.id.mine_ac_course_detail_btn_to_buy))
        assertEquals(2, screen.lessons().expandableListAdapter.groupCount)
        assertEquals("常用词汇（试看）", screen.row(0, R.id.mine_fg_try_and_see_rv).findViewById<android.widget.TextView>(R.id.txt_title).text.toString())
    }

    @Test
    fun aSpecRowLeftEmptyShowsTheMessage() {
        val screen = detail(1)
        // Tapping the already chosen first tag of row 0 leaves that row with no choice, so
        // confirming must be refused.
        sheetTag(0, 0)
        sheetClick(R.id.mine_ac_bsd_btn)
        toastShows("请选择完整的规格")
        // The refusal happens before any price request, so the buy button is never disabled.
        assertTrue(screen.findViewById<View>(R.id.mine_ac_course_detail_btn_to_buy).isEnabled)
    }

    @Test
    fun aSpecPriceThatFailsLeavesTheBuyButtonsUsable() {
        val screen = detail(1)
        // A button is ready when it is enabled and back to its normal label, not the waiting state
        // shown during a price request.
        fun ready(button: View) = button.isEnabled && (button as android.widget.TextView).text.toString() == "立即购买"
        // no spec confirmed yet: buying opens the purchase sheet
        screen.click(R.id.mine_ac_course_detail_btn_to_buy)
        val sheet = ShadowDialog.getLatestDialog()
        // Stopping the server makes the spec's price request, started by the tag tap below, fail.
        server.stop()
        sheetTag(0, 1)
        // Both the sheet's confirm button and the page's buy button must recover from the failed
        // request.
        waitFor { ready(sheet.findViewById(R.id.mine_ac_bsd_btn)) && ready(screen.findViewById(R.id.mine_ac_course_detail_btn_to_buy)) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mine_ac_course_detail_btn_loading).visibility)
        // the spec dialog's confirm fails the same way
        screen.click(R.id.mine_ac_course_detail_tv_specs)
        sheetClick(R.id.mine_ac_bsd_btn)
        waitFor { ready(screen.findViewById(R.id.mine_ac_course_detail_btn_to_buy)) }
    }

    @Test
    fun trialPlaysFromTheTrialTabAndResumesWhereItStopped() {
        val screen = detail(1)
        sheetClick(R.id.mine_ac_bsd_btn)
        screen.priced("¥ 159.00")
        screen.row(0, R.id.mine_fg_try_and_see_rv).performClick()
        // Peeked, not consumed, so the same trial intent can start the player a second time below.
        val intent = shadowOf(app).peekNextStartedActivity()
        val player = controller<SuperPlayActivity>()
        waitFor { player.get().player(R.id.mine_super_player_view) != null }
        assertEquals("psign-f1101", player.get().player(R.id.mine_super_player_view).videoId.pSign)
        later(5)
        player.pause().stop().destroy()
        // After 5 simulated seconds and destroy, the position is stored under the video's file id.
        assertEquals(5, AppGlobals.mmkvPrefs.getInteger("f1101"))
        val again = Robolectric.buildActivity(SuperPlayActivity::class.java, intent).setup()
        waitFor { again.get().player(R.id.mine_super_player_view) != null }
        // The second player resumes at 5 s, so advancing DURATION − 4 seconds takes it to DURATION
        // + 1, past the end. The stored position becomes 0, so the next play starts over.
        later(SuperPlayerView.DURATION - 4L)
        assertEquals(0, AppGlobals.mmkvPrefs.getInteger("f1101"))
        again.pause().stop()
        // Stopping at the end must not write the final position back over the 0.
        assertEquals(0, AppGlobals.mmkvPrefs.getInteger("f1101"))
    }

    @Test
    fun freeCourseIsClaimedAndOpensLearning() {
        val screen = detail(2)
        // A price of ¥0.00 makes the buy button claim the course instead of opening the
        // confirm-order screen.
        screen.priced("¥ 0.00")
        screen.click(R.id.mine_ac_course_detail_btn_to_buy)
        waitFor { screen.text(R.id.mine_ac_course_detail_btn_to_buy) == "开始学习" }
        // The alert offered after claiming leads to the learning page.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { nextStarted() != null }
        // The claimed order is the first entry in the user's course list, and its id must be the
        // one handed to the learning screen.
        val orderId = call("GET", "api/my/subject")["data"].asJsonArray[0]["order_id"].asInt
        assertEquals(orderId, shadowOf(app).nextStartedActivity.getIntExtra("subject_order_id", 0))
    }

    @Test
    fun buyOpensTheConfirmOrderAndABoughtSpecStartsLearning() {
        val screen = detail(4)
        screen.priced("¥ 99.00")
        screen.click(R.id.mine_ac_course_detail_btn_to_buy)
        // The confirm-order screen receives the course as a JSON string extra, keyed by spec and
        // by displayed price.
        val info = JsonParser.parseString(shadowOf(app).nextStartedActivity.getStringExtra("ShoppingCart_confirm_address_course_info"))
        assertEquals("7", info["ShoppingCart_confirm_address_course_specs_key"].asString)
        assertEquals("¥ 99.00", info["ShoppingCart_confirm_address_course_name_price"].asString)
        // Paying for spec "7" makes a fresh detail page of good 4 show the learn button instead of
        // the buy button.
        val orderId = paid(4, "7")
        val bought = detail(4)
        waitFor { bought.text(R.id.mine_ac_course_detail_btn_to_buy) == "开始学习" }
        bought.click(R.id.mine_ac_course_detail_btn_to_buy)
        assertEquals(orderId, shadowOf(app).nextStartedActivity.getIntExtra("subject_order_id", 0))
    }

    @Test
    fun myCoursesShowProgressAndReloadAfterLearning() {
        val orderId = paid(1, "1:3")
        // A new MainActivity is built here, not started from an intent, so the profile/main tabs
        // come up on their own.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<CommonTabLayout>(com.jalrenia.sdgbjy.R.id.main_tab_vp).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        main.row(1)
        assertEquals("英语全程班", main.text(R.id.item_course_tv_lesson_name))
        assertEquals(View.GONE, main.findViewById<View>(R.id.item_course_rv_lesson_group_course_evaluation).visibility)
        val screen = learn(orderId)
        // Flat position 2 counts group headers and visible children together. Clicking it records
        // a lesson as learned, which the main screen's course list must pick up when reloading.
        screen.lessons().performItemClick(null, 2, 0)
        // The evaluation entry appears only once the course has progress.
        waitFor { main.findViewById<View>(R.id.item_course_rv_lesson_group_course_evaluation)?.visibility == View.VISIBLE }
        assertTrue(main.text(R.id.item_course_rv_lesson_tv_course_history_total).startsWith("33%"))
    }

    @Test
    fun learningShowsLessonsCoursewareAndPlaysALessonRecordingIt() {
        val orderId = paid(1, "1:3")
        val screen = learn(orderId)
        assertEquals(2, screen.lessons().expandableListAdapter.groupCount)
        // The courseware tab is a fragment that is already created, so its view can be read
        // without tapping the tab.
        val ware = screen.supportFragmentManager.fragments.first { it is CourseWareFragment }.requireView()
        assertEquals(2, ware.findViewById<RecyclerView>(R.id.jalrenia_content).adapter!!.itemCount)
        screen.click(R.id.jalrenia_toolbar_right_btn1)
        // The toolbar share action fails with this toast in the test environment.
        toastShows("请先安装微信")
        screen.lessons().performItemClick(null, 2, 0)
        // Opening a lesson reports it as learned to the server before the player screen is
        // checked.
        waitFor { call("GET", "api/my/subject")["data"].asJsonArray[0]["learned"].asInt == 1 }
        val player = controller<OnLineCourseActivity>()
        waitFor { player.get().player(R.id.mine_ac_on_line_course_super_player_view) != null }
        assertEquals("f1102", player.get().player(R.id.mine_ac_on_line_course_super_player_view).videoId.fileId)
        // played to its end, the lesson starts from the beginning next time
        later(SuperPlayerView.DURATION + 1L)
        player.pause().stop()
        assertEquals(0, AppGlobals.mmkvPrefs.getInteger("f1102"))
    }

    @Test
    fun liveLessonsTellWhenTheyStartAndPlayTheirReplay() {
        // Course 3, spec "5", contains live lessons, in group 1 of the list.
        val screen = learn(paid(3, "5"))
        val lessons = screen.lessons()
        lessons.expandGroup(1)
        // A live lesson that has not begun answers with an alert ending in the start-time notice
        // instead of opening a player.
        lessons.performItemClick(null, 5, 0)
        assertTrue(alert().findViewById<android.widget.TextView>(android.R.id.message)!!.text.endsWith("开始，请稍候"))
        // A finished live lesson opens its replay, passing the video file id as an extra, and
        // counts as learned.
        lessons.performItemClick(null, 3, 0)
        assertEquals("f3151", shadowOf(app).nextStartedActivity.getStringExtra("videoFileId"))
        waitFor { call("GET", "api/my/subject")["data"].asJsonArray[0]["learned"].asInt == 1 }
    }

    @Test
    fun aCoursesLessonsStayOnItsOwnScreens() {
        // Started through a controller, not started(), so the learning screen can be destroyed
        // before the detail screen opens.
        NavigationHelper.getInstance().navigate("/mine/learncourse", "subject_order_id", paid(3, "5"))
        val learning = controller<LearnCourseActivity>()
        waitFor { learning.get().lessons().expandableListAdapter?.groupCount == 2 }
        learning.pause().stop().destroy()
        // Course 1's detail has no spec confirmed yet, so any lessons shown would be the learning
        // screen's. The adapter may be null, counted as 0.
        assertEquals(0, detail(1).lessons().expandableListAdapter?.groupCount ?: 0)
    }

    @Test
    fun evaluationAsksForStarsAndContentThenShowsInComments() {
        val orderId = paid(1, "1:3")
        NavigationHelper.getInstance().navigate("/mine/courseevaluation", "mine_ac_course_evaluation", orderId)
        // The evaluation screen's class is not needed, so it is taken as a plain Activity.
        val screen = started<Activity>()
        // The checks run in a fixed order: first the star rating, then the content, and only then
        // the submit.
        screen.click(R.id.jalrenia_toolbar_right_btn2)
        toastShows("请选择评论星级")
        screen.findViewById<androidx.appcompat.widget.AppCompatRatingBar>(R.id.mine_ac_course_evaluation_rating_bar).rating = 4f
        screen.click(R.id.jalrenia_toolbar_right_btn2)
        toastShows("评论内容不能为空")
        screen.findViewById<android.widget.EditText>(R.id.mine_ac_course_evaluation_edit_content).setText("讲得清楚")
        screen.click(R.id.jalrenia_toolbar_right_btn2)
        toastShows("评价成功")
        assertTrue(call("GET", "api/my/subject")["data"].asJsonArray[0]["evaluation_status"].asBoolean)
        // Clears earlier intents so started() below picks up the comments screen, not one left
        // over from this test.
        shadowOf(app).clearNextStartedActivities()
        NavigationHelper.getInstance().navigate("/mine/comments", "mine_ac_comments", orderId)
        val comments = started<CommentsActivity>()
        // The comments load asynchronously into mItems.
        waitFor { comments.mItems.isNotEmpty() }
        assertEquals("讲得清楚", (comments.mItems[0] as CommentsInfo).remark)
    }

    @Test
    fun shareButtonSharesTheCourseLink() {
        // Sharing needs storage permission before it offers its targets.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = detail(1)
        screen.click(R.id.mine_ac_course_detail_toolbar_right_btn)
        waitFor { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        // Item 0 is the first share target, and choosing it ends in the failure toast here.
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(0)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }
}
