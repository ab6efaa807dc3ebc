/*
 * Checks the home tab and the screens it leads to: the server's sections, the popup, pull to
 * refresh, the login header, banners and tiles, the web page, the category screen with its sort
 * menu and paging, and search. home() builds MainActivity and waits until its MultiTypeAdapter
 * holds server items. items() reads that adapter even when it sits inside a wrapper, and row()
 * scrolls so a view holder exists before it is used. Navigation is checked through recorded
 * intents: startedClass() only reads the class of the next one, while next() builds its activity.
 * Tests that need other replies start their own MockWebServer through proxy() or by hand and set
 * the jalrenia.server property to it.
 */
package com.jalrenia.sdgbjy

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.AppGlobals
import app.router.NavigationHelper
import com.drakeet.multitype.MultiTypeAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.jalrenia.common.entity.CommonEmptyData
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.login.activity.LoginActivity
import com.jalrenia.mine.activity.CourseDetailActivity
import com.jalrenia.sdgbjy.activity.ChannelCourseActivity
import com.jalrenia.sdgbjy.activity.IntroWithWebActivity
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.sdgbjy.activity.SearchActivity
import com.jalrenia.sdgbjy.entity.IndexText
import com.jalrenia.sdgbjy.fragment.ChannelCourseFragment
import com.jalrenia.support.MPtrClassicFrameLayout
import com.jalrenia.test.AppTest
import com.youth.banner.Banner
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** The home tab, its banners and tiles, the web page, the category screen and search. */
class HomeTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The home list once the server's data is in. */
    private fun home(): RecyclerView = main().findViewById<RecyclerView>(R.id.yun_yang_recycle_view).also { waitFor { it.items().size > 1 } }

    /**
     * The list's adapter is either the MultiTypeAdapter itself or a wrapper that keeps one in a
     * private field named mAdapter, which is read by reflection. toList() makes a copy, so a list
     * a test holds on to does not change on a later load.
     */
    private fun RecyclerView.items(): List<Any> = (adapter as? MultiTypeAdapter ?: adapter!!.javaClass.getDeclaredField("mAdapter")
        .apply { isAccessible = true }.get(adapter) as MultiTypeAdapter).items.toList()

    private fun RecyclerView.names() = items().filterIsInstance<CourseInfo>().map { it.name }

    /**
     * scrollToPosition only requests a layout, so the holder is looked up again once it exists.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        waitFor { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * A depth-first walk of the view tree. It does not go below a view that matches, and results
     * come in child order.
     */
    private fun <T : View> View.find(cls: Class<T>): List<T> =
        if (cls.isInstance(this)) listOf(cls.cast(this)) else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(cls) } } ?: emptyList()

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(): T {
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    private fun startedClass() = shadowOf(app).nextStartedActivity?.component?.className

    /** The category's page on show, once its list is there. */
    private fun ChannelCourseActivity.page(): View {
        // The page on show is the fragment whose menu is visible, the flag a pager adapter sets on
        // its current item. Its view must exist before requireView is called.
        waitFor { supportFragmentManager.fragments.any { it is ChannelCourseFragment && it.isMenuVisible && it.view != null } }
        return supportFragmentManager.fragments.first { it is ChannelCourseFragment && it.isMenuVisible }.requireView()
    }

    /** Serves the stand-in server's replies, with api/goods answered by [goods] (the query's page). */
    private fun proxy(goods: (Int) -> String) = MockWebServer().apply {
        // Requests to /api/goods are answered by goods(page), with the page query parsed as an
        // Int. Every other path is read from AppTest's server by dropping the leading slash and
        // appending the rest to its base URL, so only the goods list differs.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.startsWith("/api/goods")) goods(request.requestUrl!!.queryParameter("page")!!.toInt())
                else URL(server.baseUrl() + request.path!!.drop(1)).readText())
        }
        start()
        // Inside apply, url refers to this new server, while server in the dispatcher is
        // AppTest's. The property keeps pointing here, and the caller shuts the server down.
        System.setProperty("jalrenia.server", url("/").toString())
    }

    /** A tap, as a finger's press and release, then time for the spring to settle. */
    private fun View.press() {
        // A real down and up pair is sent instead of performClick, so the view's touch handling
        // runs. Both events share now as their down time, the up comes 500 ms later, and (1, 1)
        // lies inside the view.
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
    }

    @Test
    fun homeShowsTheServersSectionsAndThePopupOnce() {
        val rv = home()
        val items = rv.items()
        // The first six items must be of these types in this order. The two section headers carry
        // the server's titles, and the course cards are read in list order.
        assertEquals(listOf("IndexBanner", "IndexRvBar", "IndexImg", "IndexText", "IndexRvImg", "IndexText"),
            items.take(6).map { it.javaClass.simpleName })
        assertEquals(listOf("限时优惠", "好课推荐"), items.filterIsInstance<IndexText>().map { it.text })
        assertEquals(listOf("英语全程班", "学习方法公开课", "职业考试直播班", "办公软件速成"), rv.names())
        // The popup opens with the home page. After it is dismissed, a refresh must not bring it
        // back.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.dismiss()
        val ptr = rv.rootView.findViewById<MPtrClassicFrameLayout>(R.id.jalrenia_content)
        ptr.setDurationToCloseHeader(0) // its scroller runs on a clock that stands still here
        // autoRefresh(true, 0) starts a refresh at once. The wait moves the clock 100 ms on each
        // check until refreshing ends.
        ptr.autoRefresh(true, 0)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !ptr.isRefreshing }
        // This compares identity, not equality: item 6 must be a new object, which shows the data
        // was fetched and replaced, while the item count stays the same.
        assertTrue(rv.items()[6] !== items[6]) // fetched again
        assertEquals(items.size, rv.items().size)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun headerShowsLoginLinkOrAvatar() {
        val login = main().findViewById<View>(R.id.app_fg_index_tv_login)
        // With no login stored, the header shows the login link. With isFirstLogin false, a newly
        // built MainActivity shows the avatar instead, and pressing its frame sends changeTab 2.
        assertTrue(login.isShown)
        login.performClick()
        assertEquals(LoginActivity::class.java.name, startedClass())
        AppGlobals.mmkvPrefs.put("isFirstLogin", false)
        val home = main()
        assertFalse(home.findViewById<View>(R.id.app_fg_index_tv_login).isShown)
        assertTrue(home.findViewById<View>(R.id.app_fg_index_img_head_portrait).isShown)
        home.findViewById<View>(R.id.app_fg_index_fl).press()
        assertEquals(2, shadowOf(app).nextStartedActivity.getIntExtra("changeTab", -1))
    }

    @Test
    fun failedHomeRequestTellsSoAndRetryLoads() {
        // The only queued reply is a 500, which brings up the network error toast and the retry
        // view. The property is then set back to AppTest's server, so the retry loads the four
        // courses and hides the view.
        val failing = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500)); start() }
        System.setProperty("jalrenia.server", failing.url("/").toString())
        val home = main()
        waitFor { ShadowToast.getTextOfLatestToast() == "网络开小差了，请稍后再试" }
        val retry = home.findViewById<View>(R.id.jalrenia_loading_error)
        assertTrue(retry.isShown)
        System.setProperty("jalrenia.server", server.baseUrl())
        retry.performClick()
        val rv = home.findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        waitFor { rv.names().size == 4 }
        assertFalse(retry.isShown)
        failing.shutdown()
    }

    @Test
    fun bannerPopupAndTileOpenCourseOrWebPage() {
        val rv = home()
        // The popup's first image opens course 2 and closes the popup.
        shadowOf(app).latestPopupWindow.contentView.find(androidx.appcompat.widget.AppCompatImageView::class.java)[0].performClick()
        assertEquals("2", shadowOf(app).nextStartedActivity.getStringExtra("courselessonid"))
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        val pages = rv.row(0).findViewById<Banner>(R.id.app_fg_index_item_banner).find(ViewPager::class.java)[0]
        // Each banner page is clicked in turn, and the started class is paired with its course id
        // or web address. Collected into a set, repeated pages merge, leaving one course link and
        // one web link.
        val opened = (0 until pages.childCount).map {
            pages.getChildAt(it).performClick()
            shadowOf(app).nextStartedActivity.run { component!!.className to (getStringExtra("courselessonid") ?: getStringExtra("app_ac_intro_with_web")) }
        }.toSet()
        assertEquals(setOf(CourseDetailActivity::class.java.name to "1", IntroWithWebActivity::class.java.name to server.baseUrl() + "files/about.html"), opened)
        // Row 4 holds a nested list, and that list's first card opens course 3.
        rv.row(4).find(RecyclerView::class.java)[0].row(0).performClick()
        assertEquals("3", shadowOf(app).nextStartedActivity.getStringExtra("courselessonid"))
    }

    @Test
    fun webPageLoadsTheBannersAddressAndBackCloses() {
        // The page is opened by route, with the address in the app_ac_intro_with_web extra, the
        // same extra the banner sends.
        NavigationHelper.getInstance().navigate("/app/introweb", "app_ac_intro_with_web", server.baseUrl() + "files/about.html")
        val web = next<IntroWithWebActivity>()
        // The WebView sits somewhere inside the container view, so find searches for it. Its
        // shadow records the URL that was last loaded.
        val view = web.findViewById<View>(R.id.app_intro_agent_web_view).find(WebView::class.java)[0]
        assertEquals(server.baseUrl() + "files/about.html", shadowOf(view).lastLoadedUrl)
        web.findViewById<View>(R.id.jalrenia_toolbar_left_btn).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun categoryIconOpensItsTabWithTheFourSortOrders() {
        // Row 1 holds a nested list of category icons. Its third icon opens ChannelCourseActivity
        // titled "兴趣技能" with the pager on index 2.
        home().row(1).find(RecyclerView::class.java)[0].row(2).performClick()
        val channel = next<ChannelCourseActivity>()
        assertEquals("兴趣技能", channel.toolBarTitle.text.toString())
        val tabs = channel.findViewById<SlidingTabLayout>(R.id.app_ac_channel_tab_layout)
        waitFor { tabs.tabCount == 3 }
        assertEquals(listOf("语言学习", "职业考试", "兴趣技能"), (0..2).map { tabs.getTitleView(it).text.toString() })
        assertEquals(2, channel.findViewById<ViewPager>(R.id.app_ac_channel_vp_tab).currentItem)
        val page = channel.page()
        val rv = page.findViewById<RecyclerView>(R.id.app_fg_channel_course_rv)
        val free = "学习方法公开课"
        val office = "办公软件速成"
        waitFor { rv.names() == listOf(free, office) } // the first sort, 最热
        // withIndex pairs each menu position, 0 to 3, with the order expected after choosing it.
        // Choices 0 and 3 put the free course first, and 1 and 2 put the office course first. The
        // menu is reopened for each choice, and the wait also covers the popup closing.
        for ((choice, order) in listOf(listOf(free, office), listOf(office, free), listOf(office, free), listOf(free, office)).withIndex()) {
            page.findViewById<View>(R.id.app_fg_channel_course_menu).performClick()
            val menu = shadowOf(app).latestPopupWindow.contentView.find(ListView::class.java)[0]
            menu.performItemClick(null, choice, choice.toLong())
            waitFor { rv.names() == order && !shadowOf(app).latestPopupWindow.isShowing }
        }
    }

    @Test
    fun categoryListLoadsTheNextPageAtTheEnd() {
        // One card is taken from data.data[0] of the server's first page. proxy() repeats it 12
        // times per page with last_page 2, so two pages make 24 cards.
        val card = JsonParser.parseString(URL(server.baseUrl() + "api/goods?page=1&keyword=").readText()).asJsonObject["data"].asJsonObject["data"].asJsonArray[0]
        val web = proxy { page ->
            val cards = JsonArray().apply { repeat(12) { add(card) } }
            """{"status_code":200,"message":"ok","data":{"current_page":$page,"last_page":2,"per_page":12,"total":24,"data":$cards}}"""
        }
        NavigationHelper.getInstance().navigate("/app/channelcourse")
        val channel = next<ChannelCourseActivity>()
        val rv = channel.page().findViewById<RecyclerView>(R.id.app_fg_channel_course_rv)
        waitFor { rv.names().size == 12 }
        // Scrolling far past the end brings the last row into view, which loads page 2.
        rv.scrollBy(0, 100_000)
        waitFor { rv.names().size == 24 }
        val asked = web.requestCount
        rv.scrollBy(0, 100_000) // past the last page: nothing more is asked for
        // The 300 ms sleep gives any request that was sent time to reach the server before the
        // count is compared.
        Thread.sleep(300)
        assertEquals(asked, web.requestCount)
        web.shutdown()
    }

    @Test
    fun emptyCategoryShowsOneNoContentRow() {
        // Every goods page is empty with total 0, so the list holds exactly one CommonEmptyData
        // row.
        val web = proxy { """{"status_code":200,"message":"ok","data":{"current_page":1,"last_page":1,"per_page":10,"total":0,"data":[]}}""" }
        NavigationHelper.getInstance().navigate("/app/channelcourse")
        val channel = next<ChannelCourseActivity>()
        val rv = channel.page().findViewById<RecyclerView>(R.id.app_fg_channel_course_rv)
        waitFor { rv.items().isNotEmpty() }
        assertEquals("暂无内容", (rv.items().single() as CommonEmptyData).content)
        web.shutdown()
    }

    @Test
    fun searchByKeywordAndTheAvatarButton() {
        main().findViewById<View>(R.id.app_fg_index_tv_search).performClick()
        val search = next<SearchActivity>()
        val rv = search.findViewById<RecyclerView>(R.id.jalrenia_content)
        waitFor { rv.names() == listOf("英语全程班", "学习方法公开课") } // the default keyword, a teacher's name
        val edit = search.findViewById<EditText>(R.id.app_ac_search_edit_search)
        // The keyword is entered with spaces around it and the search action is sent through
        // onEditorAction. Exactly one course must come back.
        edit.setText(" 英语 ")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { rv.names() == listOf("英语全程班") }
        // The avatar button needs login. With none stored, pressing it starts LoginActivity.
        search.findViewById<View>(R.id.app_ac_search_fl).press()
        assertEquals(LoginActivity::class.java.name, startedClass())
    }

    @Test
    fun miniProgramTileAsksForWeChatWhenMissing() {
        // The row 2 tile's image is clicked, and the only result checked is the toast asking for
        // the app to be installed.
        home().row(2).findViewById<View>(R.id.app_fg_index_item_img).performClick()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }
}
