/*
 * Drives the landscape classroom end to end. The user's order for good 3 is marked paid, and a
 * second TICManager plays the teacher in room 301; the teacher's group custom messages are the
 * JSON commands the screen answers. Each test opens the classroom with the same extras, then
 * checks toasts, the chat input, dialogs and the member list. heard collects the group texts the
 * teacher receives, so chat tests can see what the student sent.
 */
package com.tencent.tic.demo

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.DialogFragment
import app.router.NavigationHelper
import com.jalrenia.shoppingcart.ShopTest
import com.tencent.tic.core.TICClassroomOption
import com.tencent.tic.core.TICManager
import com.tencent.tic.demo.activities.TICClassMainLandscapeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

/** The live classroom, with the teacher on the other side of the TIC stand-in sending class commands. */
class LiveClassTest : ShopTest() {
    /**
     * This is a separate instance from TICManager.getInstance(), which the app uses, so teacher
     * and student are both in room 301 at once.
     */
    private val teacher = TICManager()
    private var orderId = 0
    private val heard = mutableListOf<String>()

    /**
     * Any TIC error fails the test with its message, and success data is ignored.
     */
    private val done = object : TICManager.TICCallback {
        override fun onSuccess(data: Any?) {}
        override fun onError(module: String?, errCode: Int, errMsg: String?) = throw AssertionError(errMsg)
    }

    /** A buyer of the live course, and the teacher already in room 301, listening to the group. */
    @Before
    fun teacherOpensTheRoom() {
        orderId = order(3, "5")
        server.markPaid(orderId)
        teacher.login("teacher", "sig", done)
        teacher.joinClassroom(TICClassroomOption().apply { classId = 301 }, done)
        teacher.addIMMessageListener(object : TICManager.TICMessageListener {
            override fun onTICRecvTextMessage(fromUserId: String?, text: String?) {}
            override fun onTICRecvCustomMessage(fromUserId: String?, data: ByteArray?) {}
            // Only group text is recorded, so the custom-message commands that says() sends never
            // show up in heard.
            override fun onTICRecvGroupTextMessage(fromUserId: String, text: String, timestamp: Long) { heard += text }
            override fun onTICRecvGroupCustomMessage(fromUserId: String?, data: ByteArray?, timestamp: Long) {}
            override fun onTICRecvMessage(message: com.tencent.imsdk.TIMMessage?) {}
        })
    }

    @After
    fun leaveTheRoom() {
        TICManager.getInstance().quitClassroom(false, null)
        teacher.quitClassroom(false, null)
    }

    /**
     * A server call on every read; the user id it returns is the one the classroom extras and the
     * shut_up account lists must match.
     */
    private val me get() = call("GET", "api/live/member_sign?good_id=3&subject_id=31&room_id=301")["user"]["userId"].asString

    /** The classroom as the live lesson opens it, with the same extras. */
    private fun classroom(): TICClassMainLandscapeActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // These are the same extras theLiveLessonInLearnCourseOpensTheClassroom expects from the
        // real launch: user id, title and room 301.
        NavigationHelper.getInstance().navigate("/passtic/ticmain", "passtic_user_id", me, "passtic_user_sin", "sig",
            "passtic_room_title", "行测直播课", "passtic_room_id", 301)
        return started()
    }

    private fun says(json: String) {
        // Kotlin's toByteArray encodes as UTF-8. Idling the main looper lets the screen handle the
        // command before the next assertion, which is why assertions right after says() need no
        // waitFor.
        teacher.sendGroupCustomMessage(json.toByteArray(), done)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun TICClassMainLandscapeActivity.input() = findViewById<EditText>(R.id.et_message_input)

    @Test
    fun theLiveLessonInLearnCourseOpensTheClassroom() {
        NavigationHelper.getInstance().navigate("/mine/learncourse", "subject_order_id", orderId)
        val screen = started<android.app.Activity>()
        fun lessons() = screen.findViewById<ExpandableListView>(com.jalrenia.mine.R.id.mine_fg_online_expand_list_view)
        waitFor { (lessons()?.expandableListAdapter?.groupCount ?: 0) > 1 }
        val lessons = lessons()
        lessons.expandGroup(1)
        // If group 0 stays collapsed, flat positions run group 0, group 1, then children 0, 1, 2
        // of group 1, so position 4 is its third child.
        lessons.performItemClick(null, 4, 0)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog must be gone after two seconds of main-looper time, and only then is the
        // launch checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TICClassMainLandscapeActivity::class.java.name, intent.component!!.className)
        assertEquals(me, intent.getStringExtra("passtic_user_id"))
        assertEquals("行测直播课", intent.getStringExtra("passtic_room_title"))
        assertEquals(301, intent.getIntExtra("passtic_room_id", 0))
    }

    @Test
    fun classroomJoinsCountsMembersAndFollowsTheTeacher() {
        // sent at the start of a second, the class joined a second later
        Thread.sleep(1000 - System.currentTimeMillis() % 1000)
        // If the clock reads ...:12.300, the sleep lasts 700 ms, so sent falls just after a whole
        // second and the text sent next shares that second.
        val sent = Date()
        teacher.sendGroupTextMessage("同学们好", done)
        Thread.sleep(1000)
        val room = classroom()
        assertEquals("行测直播课", room.text(R.id.trtc_tv_title))
        waitFor { room.text(R.id.paastic_ac_ll_tv_group_members) == "1人" && room.input().isEnabled }
        // The greeting sent before joining shows as the last message, with the teacher as sender
        // and the time formatted from sent.
        assertEquals("teacher", room.messageInfoList.last().sender)
        assertEquals(TICClassMainLandscapeActivity.DEFAULT_TIME_FORMAT.format(sent), room.messageInfoList.last().time)
        says("""{"type":"start_class","content":"上课了"}""")
        toastShows("上课了")
        says("""{"type":"shut_up","account_list":["$me"]}""")
        assertFalse(room.input().isEnabled)
        toastShows("您已被老师禁言")
        says("""{"type":"remove_shut_up","account_list":["$me"]}""")
        assertTrue(room.input().isEnabled)
        says("""{"type":"close_class","content":"下课了"}""")
        toastShows("下课了")
        room.click(R.id.jalrenia_toolbar_left_btn)
        toastShows("成功退出教室")
        assertTrue(room.isFinishing)
        // The member list is keyed by the string "301" even though classId was set as the number
        // 301; once the student leaves, only the teacher is listed.
        assertEquals(listOf("teacher"), TICManager.membersOf("301"))
    }

    @Test
    fun aBannedMemberCannotChat() {
        // The ban is set on the server before the screen opens, so the input starts disabled and
        // shows the ban hint.
        server.setImStatus(me, 1)
        val room = classroom()
        waitFor { !room.input().isEnabled }
        assertEquals("您已被禁言", room.input().hint.toString())
    }

    @Test
    fun textAndEmojiReachTheRoomAndEmptyTextIsNotSent() {
        val room = classroom()
        room.click(R.id.btn_message_send)
        assertTrue(heard.isEmpty())
        room.click(R.id.et_message_img)
        val faces = room.findViewById<GridView>(R.id.passtic_face_grid)
        // Face 0 is inserted as bracketed text ahead of the typed character, which is how "[微笑]好"
        // ends up in heard.
        faces.performItemClick(null, 0, 0)
        room.input().append("好")
        room.click(R.id.btn_message_send)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("[微笑]好"), heard)
        // A send clears the input and adds the student's own message to the list.
        assertEquals("", room.input().text.toString())
        assertEquals(me, room.messageInfoList.last().sender)
    }

    @Test
    fun signInCountsDownAndSignsIn() {
        val room = classroom()
        says("""{"type":"signIn","timeout":30}""")
        val dialog = room.supportFragmentManager.findFragmentByTag("signInDialog") as DialogFragment
        dialog.requireView().findViewById<View>(com.jalrenia.common.R.id.common_dialog_sign_in_img).performClick()
        toastShows("签到成功")
    }

    private fun answer(question: String, option: Int) {
        // With option_count 2 the third choice is hidden, as checked next; option is a RadioButton
        // view id, not an index.
        says("""{"type":"answer","question_id":"$question","option_count":2}""")
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.passtic_dialog_answer_rb3).visibility)
        sheet.findViewById<RadioButton>(option).performClick()
        sheet.findViewById<View>(R.id.passtic_dialog_answer_btn).performClick()
    }

    @Test
    fun aRightAnswerIsToldAndQuestionEndClosesTheSheet() {
        val room = classroom()
        answer("q1", R.id.passtic_dialog_answer_rb2)
        toastShows("回答正确")
        // A second sheet is opened for q2; question_end must then both close the showing dialog
        // and clear bottomDialog.
        says("""{"type":"answer","question_id":"q2","option_count":2}""")
        says("""{"type":"question_end","content":"答题结束"}""")
        toastShows("答题结束")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, room.bottomDialog)
    }

    @Test
    fun aWrongAnswerIsToldWrong() {
        classroom()
        // The same second option that is right for q1 is wrong for q2, so the verdict depends on
        // the question id.
        answer("q2", R.id.passtic_dialog_answer_rb2)
        toastShows("回答错误")
    }

    @Test
    fun theEvaluationMessageOpensTheLiveClassEvaluation() {
        classroom()
        says("""{"type":"evaluation","content":"请评价本节课"}""")
        val screen = started<android.app.Activity>()
        assertEquals(301, screen.intent.getIntExtra("mine_ac_tlc_room_id", 0))
        screen.findViewById<AppCompatRatingBar>(com.jalrenia.mine.R.id.mine_ac_course_evaluation_rating_bar).rating = 5f
        screen.findViewById<EditText>(com.jalrenia.mine.R.id.mine_ac_course_evaluation_edit_content).setText("互动很好")
        screen.click(com.jalrenia.mine.R.id.jalrenia_toolbar_right_btn2)
        toastShows("评价成功")
        assertTrue(screen.isFinishing)
        // A second evaluation of room 301 is refused, so call()'s status assertion throws and
        // runCatching holds an AssertionError whose message carries the server's text.
        val again = runCatching { call("POST", "api/live/evaluation/301", "star_rating", "5", "tags", "", "remark", "x") }
        assertTrue(again.exceptionOrNull()!!.message!!.contains("您已评价过该直播"))
    }
}
