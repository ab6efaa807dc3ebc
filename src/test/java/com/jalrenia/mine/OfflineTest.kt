/*
 * Exercises offline use of a bought course: choosing lessons to download, the download centre and
 * its concurrency setting, offline playback and deletion, and courseware files opened and deleted
 * from the learning page and the file list. Downloads run against the inherited test server.
 * slowServer can put a MockWebServer in front of it that delays replies and counts download-URL
 * requests, so tests can check how many requests run and when. Results are checked in the
 * ObjectBox-backed stores through the two DB helpers, in the files on disk, and in what each list
 * shows.
 */
package com.jalrenia.mine

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.AppGlobals
import app.db.CourseVideoIntroDBHelper
import app.db.CourseWareDBHelper
import app.download.DownloadConfig
import app.event.CourseEvents
import app.router.NavigationHelper
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.activity.LearnCourseActivity
import com.jalrenia.mine.activity.OfflineCachingActivity
import com.jalrenia.mine.fragment.CourseWareFragment
import com.jalrenia.shoppingcart.ShopTest
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.concurrent.TimeUnit

/** Courseware and video downloads of a bought course, files served by the stand-in server. */
class OfflineTest : ShopTest() {
    /**
     * Getters, not stored fields, so each access asks getInstance for the helper on the current
     * AppGlobals.boxStore.
     */
    private val videos get() = CourseVideoIntroDBHelper.getInstance(AppGlobals.boxStore)
    private val wares get() = CourseWareDBHelper.getInstance(AppGlobals.boxStore)

    /** Storage, as the user grants it, with room on it; INTERNET too, which a phone grants at install (Aria checks both). */
    private fun grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
        // Registers block counts for the root path so the app's free-space check finds room for
        // downloads.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000)
    }

    /** The learning page of a paid "英语全程班" (subject 11: three lessons, a pdf and a txt), or of another course. */
    private fun learn(goodId: Int = 1, spec: String = "1:3"): LearnCourseActivity {
        // Only good 1 is ordered with an address, matching the course test's paid().
        val orderId = order(goodId, spec, addressId = if (goodId == 1) addAddress("张三") else null)
        server.markPaid(orderId)
        NavigationHelper.getInstance().navigate("/mine/learncourse", "subject_order_id", orderId)
        val screen = started<LearnCourseActivity>()
        waitFor { screen.text(R.id.mine_ac_learn_course_tv_title).isNotEmpty() }
        return screen
    }

    /**
     * Retried inside waitFor because the adapter fills asynchronously. Each try lays the list out
     * afresh, since Robolectric creates view holders only during layout. The 5000-pixel height
     * keeps every row of these short lists bound.
     */
    private fun View.row(position: Int): View {
        val rv = this as RecyclerView
        waitFor { rv.measure(0, 0); rv.layout(0, 0, 1000, 5000); rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Most of these screens show their list under jalrenia_content. The offline video and file
     * screens pass their own id.
     */
    private fun Activity.list(id: Int = R.id.jalrenia_content): View = findViewById(id)

    private fun confirmDialog() {
        // Waits until the dialog is actually showing, so the positive button exists before it is
        // clicked.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** From the learning page's download button: picks the first [count] lessons and downloads them. */
    private fun chooseLessons(count: Int): OfflineCachingActivity {
        // The learning page's second toolbar button opens the lesson-choosing screen.
        learn().toolBarRightButton2.performClick()
        val choose = started<ToolBarActivity<*, *>>()
        // Rows are tapped in order, so count must not exceed the lessons in the list.
        for (i in 0 until count) choose.list().row(i).performClick()
        choose.click(R.id.mine_ac_choose_to_download_course_btn_download)
        // The download button opens the download centre, which started() returns.
        return started()
    }

    /**
     * Each test runs on a fresh instance, so the count starts at 0 per test.
     */
    private var urlRequests = 0

    /**
     * The app's requests reach the server 200 ms late, as over a phone's network (the files do not),
     * counted in [urlRequests] for the download URLs; the first of those fails if [failFirstUrl].
     */
    private fun slowServer(failFirstUrl: Boolean = false) = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The counter is only incremented for download-URL paths, because && stops at the
                // path check. With failFirstUrl, the first such request, count 1, gets an error
                // body while still using HTTP 200.
                if (request.path!!.startsWith("/api/my/download_url") && ++urlRequests == 1 && failFirstUrl)
                    return MockResponse().setBody("""{"status_code":500,"message":"服务器错误"}""")
                // GET requests carry no body. Every other method gets the recorded bytes and
                // content type again, since OkHttp rejects a body on GET and requires one on POST.
                val body = if (request.method == "GET") null else RequestBody.create(request.getHeader("Content-Type")?.let(MediaType::parse), request.body.readByteArray())
                // Forwards the request to the main server. Dropping the path's first character
                // removes its leading slash before it is appended to server.baseUrl(). The
                // caller's Authorization header is copied over so logged-in calls still pass.
                val reply = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + request.path!!.drop(1)).method(request.method!!, body)
                    .apply { request.getHeader("Authorization")?.let { header("Authorization", it) } }.build()).execute()
                // Only the body is delayed, by 200 ms, which is what lets several URL requests
                // overlap in the concurrency tests.
                return MockResponse().setBodyDelay(200, TimeUnit.MILLISECONDS).setBody(reply.body()!!.string())
            }
        }
        start()
        // Pointing this property at the delaying server is what routes the app's requests through
        // the dispatcher.
        System.setProperty("jalrenia.server", url("/").toString())
    }

    @Test
    fun deniedStorageShowsTheMissingPermission() {
        NavigationHelper.getInstance().navigate("/mine/coursewarefile")
        // started() returns the file list screen, which asks for storage permission when it opens.
        val files = started<ToolBarActivity<*, *>>()
        // the user answers the system's permission dialog with "deny"
        files.supportFragmentManager.findFragmentByTag("RxPermissions")!!
            .onRequestPermissionsResult(42, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        toastShows("缺少文件操作权限")
    }

    @Test
    fun choosesOnlyM3u8LessonsAndNeedsOne() {
        grantStorage()
        val learn = learn()
        // Appending ".mp4" to the first lesson's first video URL in the sticky course event makes
        // that lesson a non-m3u8 one. This happens before the choosing screen opens.
        AppGlobals.eventBus.getStickyEvent(CourseEvents.CourseVideoEvent::class.java).videos[0].record!![0].videoInfos!![0].video_url += ".mp4"
        learn.toolBarRightButton2.performClick()
        val choose = started<ToolBarActivity<*, *>>()
        // Downloading with nothing chosen only shows the hint.
        choose.click(R.id.mine_ac_choose_to_download_course_btn_download)
        toastShows(app.getString(R.string.mine_select_course_download_tip))
        // The altered first lesson is refused with the format message, so only the second can be
        // chosen.
        choose.list().row(0).performClick()
        toastShows(app.getString(R.string.mine_video_format_no_choose))
        choose.list().row(1).performClick()
        choose.click(R.id.mine_ac_choose_to_download_course_btn_download)
        // One chosen lesson gives exactly one stored intro and one stored video, with the course's
        // subject name.
        assertEquals("词根词缀", videos.allVideoIntros.single().title)
        assertEquals("词汇与语法", videos.queryAllVideos().single().subject_name)
        assertEquals(OfflineCachingActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun withoutStorageNothingIsOfferedOrChosen() {
        learn().toolBarRightButton2.performClick()
        val choose = started<ToolBarActivity<*, *>>()
        // Storage is denied here, so the choosing screen offers nothing to pick.
        choose.supportFragmentManager.findFragmentByTag("RxPermissions")!!
            .onRequestPermissionsResult(42, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        toastShows("缺少文件操作权限")
        // Even check-all then download finds nothing chosen, so the hint appears.
        choose.toolBarRightButton2.performClick()
        choose.click(R.id.mine_ac_choose_to_download_course_btn_download)
        toastShows(app.getString(R.string.mine_select_course_download_tip))
    }

    @Test
    fun checkAllChoosesEveryLessonAndCancelUnchoosesThem() {
        grantStorage()
        learn().toolBarRightButton2.performClick()
        val choose = started<ToolBarActivity<*, *>>()
        val all = choose.toolBarRightButton2 as TextView
        // The button's label switches between check-all and cancel, and a second press unchooses
        // everything.
        all.performClick()
        assertEquals(app.getString(R.string.mine_ac_caching_cancel_check_all), all.text.toString())
        all.performClick()
        assertEquals(app.getString(R.string.mine_ac_caching_check_all), all.text.toString())
        choose.click(R.id.mine_ac_choose_to_download_course_btn_download)
        toastShows(app.getString(R.string.mine_select_course_download_tip))
    }

    @Test
    fun downloadCentreFetchesEachLessonInTurn() {
        grantStorage()
        val centre = chooseLessons(2)
        // A downloadStatus of 1 marks a finished download, and each finished file on disk is
        // non-empty.
        waitFor { videos.allVideoIntros.all { it.downloadStatus == 1 } }
        videos.allVideoIntros.forEach { assertTrue(File(it.videoPlayPath).length() > 0) }
        // Finished items leave the centre's list.
        waitFor { centre.mItems.isEmpty() }
    }

    @Test
    fun downloadCountSetsHowManyRunAtOnce() {
        grantStorage()
        val centre = chooseLessons(3)
        // With no setting saved, the centre runs one download at a time, as its label shows.
        waitFor { centre.text(R.id.mine_ac_offline_caching_btn_cached_count) == app.getString(R.string.mine_select_course_download_cached_count, 1) }
        centre.click(R.id.mine_ac_offline_caching_btn_cached_count)
        val count = started<ToolBarActivity<*, *>>()
        // The count screen stores the choice under mine_caching_download_count, with 1 as the
        // default.
        count.click(R.id.mine_ac_caching_count_text_2)
        assertEquals(2, AppGlobals.mmkvPrefs.getInteger("mine_caching_download_count", 1))
        // The open centre picks up the new limit of 2 without being reopened.
        assertEquals(2, centre.downloadMaxValue)
        assertEquals(app.getString(R.string.mine_select_course_download_cached_count, 2), centre.text(R.id.mine_ac_offline_caching_btn_cached_count))
        waitFor { centre.mItems.isEmpty() }
        assertEquals(listOf(1, 1, 1), videos.allVideoIntros.map { it.downloadStatus })
    }

    @Test
    fun threeLessonsTwoAtOnceEachDownloadOnce() {
        grantStorage()
        // The limit of 2 is set before any download starts, so all three lessons run under it.
        NavigationHelper.getInstance().navigate("/mine/cachingcount")
        started<ToolBarActivity<*, *>>().click(R.id.mine_ac_caching_count_text_2)
        val slow = slowServer()
        val centre = chooseLessons(3)
        // Each step's replies and files are all in before the main thread takes them, in the order they came.
        for (step in 1..40) if (centre.mItems.isNotEmpty()) { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf(1, 1, 1), videos.allVideoIntros.map { it.downloadStatus })
        // Three lessons gave exactly three URL requests, so running two at once requested no
        // lesson's URL twice.
        assertEquals(3, urlRequests)
        slow.shutdown()
    }

    @Test
    fun aLessonWaitingForItsUrlIgnoresTaps() {
        grantStorage()
        NavigationHelper.getInstance().navigate("/mine/cachingcount")
        started<ToolBarActivity<*, *>>().click(R.id.mine_ac_caching_count_text_2)
        val slow = slowServer(failFirstUrl = true)
        val centre = chooseLessons(1)
        val list = centre.list()
        fun status() = list.row(0).findViewById<TextView>(R.id.mine_item_offline_caching_tv_download_status).text.toString()
        // The failed first URL request leaves the row in an error status.
        waitFor { status().startsWith("error") }
        // Tapping an errored row retries it, and the row shows the loading status while its URL is
        // requested.
        list.row(0).performClick()
        assertEquals(app.getString(R.string.mine_ac_caching_loading), status())
        // A tap while the URL is still on its way is ignored, so it must not start another
        // request.
        list.row(0).performClick()
        waitFor { centre.mItems.isEmpty() }
        // Two requests: the failed one and the single retry.
        assertEquals(2, urlRequests)
        slow.shutdown()
    }

    @Test
    fun offlineVideosPlayAndDelete() {
        grantStorage()
        chooseLessons(1)
        waitFor { videos.allVideoIntros.all { it.downloadStatus == 1 } }
        val lesson = videos.allVideoIntros.single()
        NavigationHelper.getInstance().navigate("/mine/offlinevideo")
        val courses = started<ToolBarActivity<*, *>>()
        // The offline video screen lists courses first, and a course row opens that course's
        // lessons.
        courses.list(R.id.yun_yang_recycle_view).row(0).performClick()
        val item = started<ToolBarActivity<*, *>>()
        val row = item.list(R.id.yun_yang_recycle_view).row(0)
        assertEquals(lesson.title, row.findViewById<TextView>(R.id.mine_item_offline_caching_name).text.toString())
        row.performClick()
        // Playback uses the stored local path, not a network URL.
        assertEquals(lesson.videoPlayPath, nextStarted()!!.getStringExtra("videoUrlPath"))
        // The toolbar button enters edit mode, in which select-all and delete-all apply.
        item.toolBarRightButton2.performClick()
        item.click(R.id.mine_ac_offline_video_item_ll_btn_all_select)
        item.click(R.id.mine_ac_offline_video_item_ll_btn_all_delete)
        waitFor { videos.queryAllVideos().isEmpty() }
        assertTrue(videos.allVideoIntros.isEmpty())
        // Deleting removes the stored records and the downloaded file itself.
        assertFalse(File(lesson.videoPlayPath).exists())
    }

    /** The download from the learning page's courseware tab: its first file (the pdf of "英语全程班"). */
    private fun downloadFirstFile(goodId: Int = 1, spec: String = "1:3"): View {
        grantStorage()
        val learn = learn(goodId, spec)
        (learn.findViewById<ViewGroup>(R.id.mine_ac_learn_course_tab_layout).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The courseware fragment's list is found through the fragment manager, because it lives
        // inside the tab's fragment.
        val list = learn.supportFragmentManager.fragments.first { it is CourseWareFragment }.requireView().findViewById<View>(R.id.jalrenia_content)
        // Tapping a file that is not yet downloaded starts its download, and the row's status
        // becomes "downloaded" when done.
        list.row(0).performClick()
        waitFor { list.status() == app.getString(R.string.mine_download_have_downloaded) }
        return list
    }

    /**
     * The file is named after the courseware, "词汇讲义" with its .pdf type, inside DownloadConfig's
     * parent directory.
     */
    private fun downloadPdf() = downloadFirstFile() to File(DownloadConfig.getParentDir(app) + "词汇讲义.pdf")

    private fun View.status() = row(0).findViewById<TextView>(R.id.mine_item_course_ware_tv_download_status).text.toString()

    @Test
    fun coursewareDownloadsOpensAndDeletes() {
        val (list, file) = downloadPdf()
        assertEquals("词汇讲义", wares.courseWareInfo.single().name)
        // The saved file must hold real PDF content, which begins with the %PDF header.
        assertTrue(file.readText().startsWith("%PDF"))
        list.row(0).performClick()
        // Opening a downloaded PDF starts a viewer intent with the PDF MIME type.
        assertEquals("application/pdf", nextStarted()!!.type)
        list.row(0).performLongClick()
        confirmDialog()
        // A long press and confirm delete the file. The list keeps 1 row, since it lists the
        // course's courseware and not only downloaded files.
        waitFor { (list as RecyclerView).adapter!!.itemCount == 1 && !file.exists() }
        assertTrue(wares.courseWareInfo.isEmpty())
    }

    @Test
    fun openAndDeleteTellWhatFails() {
        val (list, file) = downloadPdf()
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity handles, which the screen turns into this toast.
        shadowOf(app).checkActivities(true) // no app on the phone reads the file
        list.row(0).performClick()
        toastShows("未找到支持读取此文件的应用")
        // The file is removed behind the app's back, so the delete below has nothing to delete and
        // reports failure.
        file.delete()
        list.row(0).performLongClick()
        confirmDialog()
        toastShows("删除失败")
        // Opening a missing file fails with its own toast, and the row falls back to not
        // downloaded.
        list.row(0).performClick()
        toastShows("文件不存在")
        assertEquals(app.getString(R.string.mine_download_did_not_download), list.status())
    }

    @Test
    fun aFileOfAnotherTypeIsNotOpenedButStaysDownloaded() {
        // Course 4, spec "7", has a first file of a type the app will not open.
        val list = downloadFirstFile(4, "7")
        list.row(0).performClick()
        toastShows("文件类型不支持")
        // No viewer is started, and the downloaded status stays.
        assertEquals(null, nextStarted())
        assertEquals(app.getString(R.string.mine_download_have_downloaded), list.status())
    }

    @Test
    fun coursewareFilesListOpenAndDelete() {
        val (_, file) = downloadPdf()
        NavigationHelper.getInstance().navigate("/mine/coursewarefile")
        val files = started<ToolBarActivity<*, *>>()
        // The file list screen shows every downloaded courseware file, here only the one just
        // downloaded.
        val list = files.list(R.id.yun_yang_recycle_view)
        assertEquals("词汇讲义", list.row(0).findViewById<TextView>(R.id.mine_item_course_ware_tv_name).text.toString())
        list.row(0).performClick()
        assertEquals("application/pdf", nextStarted()!!.type)
        list.row(0).performLongClick()
        confirmDialog()
        // Deleting from this screen removes the record, the list row and the file on disk.
        waitFor { wares.courseWareInfo.isEmpty() && (list as RecyclerView).adapter!!.itemCount == 0 }
        assertFalse(file.exists())
    }
}
