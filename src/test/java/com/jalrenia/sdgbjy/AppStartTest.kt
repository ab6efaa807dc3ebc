/*
 * Follows app start-up through Robolectric: the consent dialog on SplashActivity, the countdown in
 * AdsActivity, MainActivity's tabs, back handling and upgrade settings, a rejected token and a
 * course deep link. No activity is really launched. Each step reads the intent recorded on the
 * application's shadow, and next() builds and sets up the activity that intent names, so the flow
 * moves on one screen at a time. Flags stored in AppGlobals.mmkvPrefs decide whether the dialog
 * shows and whether the user counts as logged in. later() moves the main looper's clock forward,
 * so a countdown can be checked at exact moments.
 */
package com.jalrenia.sdgbjy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.AppGlobals
import com.flyco.tablayout.CommonTabLayout
import com.jalrenia.login.activity.LoginActivity
import com.jalrenia.login.activity.ServiceAgreementActivity
import com.jalrenia.mine.activity.CourseDetailActivity
import com.jalrenia.sdgbjy.activity.AdsActivity
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.sdgbjy.activity.SplashActivity
import com.jalrenia.test.AppTest
import com.tencent.bugly.beta.Beta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class AppStartTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * nextStartedActivity removes one recorded start and returns it. Each call therefore uses up
     * that intent, and null means no start is left.
     */
    private fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * The activity is rebuilt from the recorded intent so that its extras reach it, and setup()
     * takes it to resumed. The unchecked cast holds because the class that was started is an
     * Activity.
     */
    private fun next(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * idleFor moves the main looper's clock forward by ms and runs every message that falls due by
     * then, such as delayed countdown ticks.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun firstLaunchAsksConsentOnceAndItsLinksOpenTheTexts() {
        val splash = splash()
        // The consent dialog opens during splash setup. Its privacy and agreement links are
        // ClickableSpans in its text, and clicking each span starts ServiceAgreementActivity with
        // that text's title.
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links[0].onClick(content)
        assertEquals("《隐私政策》", (next() as ServiceAgreementActivity).toolBarTitle.text.toString())
        links[1].onClick(content)
        assertEquals("《用户协议》", (next() as ServiceAgreementActivity).toolBarTitle.text.toString())
        // Agreeing stores isFirstLoad as false, finishes the splash and starts AdsActivity.
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertFalse(AppGlobals.mmkvPrefs.getBoolean("isFirstLoad", true))
        assertTrue(splash.isFinishing)
        assertEquals(AdsActivity::class.java.name, started())
        // A second launch builds no new dialog, so the latest dialog is still the first one, and
        // the splash goes straight on to the ads.
        val again = splash()
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertTrue(again.isFinishing)
        assertEquals(AdsActivity::class.java.name, started())
    }

    @Test
    fun startShowsNoToastFromSplashToMain() {
        splash()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        val ads = next()
        // The test waits for the first countdown label before skipping. The main list must then
        // hold more than one item, which means server data has arrived, and no toast may have
        // appeared at any point.
        waitFor { ads.findViewById<TextView>(R.id.ads_tv).text.toString() == "跳过 3" }
        ads.findViewById<View>(R.id.ads_tv).performClick()
        val list = next().findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun decliningConsentClosesAndAsksAgainNextTime() {
        val splash = splash()
        // Declining finishes the splash and starts nothing. getBoolean with a default of false
        // returns true here, so isFirstLoad is stored as true and the dialog shows again on the
        // next launch.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(started())
        assertTrue(AppGlobals.mmkvPrefs.getBoolean("isFirstLoad", false))
        splash()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun startupAdCountsDownThenOpensMain() {
        val ads = Robolectric.buildActivity(AdsActivity::class.java).setup().get()
        val label = ads.findViewById<TextView>(R.id.ads_tv)
        val image = ads.findViewById<ImageView>(R.id.ads_img)
        // the server's ad is square; the bundled splash picture, its placeholder, is tall
        waitFor { label.text.toString() == "跳过 3" && image.drawable?.run { intrinsicWidth == intrinsicHeight } == true }
        // From "跳过 3", one second brings the label to "跳过 2". Another 2.5 seconds, 3.5 in all,
        // runs past the end of the count, so the ad finishes and starts MainActivity.
        later(1000)
        assertEquals("跳过 2", label.text.toString())
        later(2500)
        assertTrue(ads.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun skippingTheAdOpensMainOnce() {
        val ads = Robolectric.buildActivity(AdsActivity::class.java).setup().get()
        val label = ads.findViewById<TextView>(R.id.ads_tv)
        waitFor { label.text.toString() == "跳过 3" }
        // Skipping starts main at once. The following four seconds, longer than the whole
        // countdown, record no further start, so the countdown does not open main a second time.
        label.performClick()
        assertTrue(ads.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
        later(4000)
        assertNull(started())
    }

    @Test
    fun withoutServerTheBundledPictureCountsDownToMain() {
        // With the server stopped, the ad request fails. The bundled picture, taller than it is
        // wide, stays on screen, and the countdown still reaches main.
        server.stop()
        val ads = Robolectric.buildActivity(AdsActivity::class.java).setup().get()
        val image = ads.findViewById<ImageView>(R.id.ads_img)
        waitFor { image.drawable != null }
        assertTrue(image.drawable.intrinsicHeight > image.drawable.intrinsicWidth)
        later(4000)
        assertTrue(ads.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun mainTabsNeedLoginAndBackTwiceLeaves() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.main_tab_vp)
        val pager = main.findViewById<ViewPager>(R.id.main_vp_tab)
        // With no login stored, tabs 1 and 2 each start LoginActivity, and both the tab bar and
        // the pager stay on 0.
        assertEquals(listOf("精选", "我的课程", "个人中心"), (0..2).map { tabs.getTitleView(it).text.toString() })
        for (i in 1..2) {
            main.tab(i)
            assertEquals(LoginActivity::class.java.name, started())
            assertEquals(0, tabs.currentTab)
            assertEquals(0, pager.currentItem)
        }
        // A new intent carrying changeTab 2 moves both the pager and the tab bar to the third
        // page.
        controller.newIntent(Intent().putExtra("changeTab", 2))
        assertEquals(2, pager.currentItem)
        assertEquals(2, tabs.currentTab)
        // The first back press only shows the exit-hint toast. A second press straight after
        // finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** Bugly's Beta never finishes its own start under Robolectric, so the check itself can't run here. */
    @Test
    fun upgradeCheckIsConfiguredAndAsksForStorageFirst() {
        // Only Beta's static settings are checked here: auto init on, no automatic upgrade check,
        // a 60 000 ms check period and a 3 000 ms init delay. After that comes the permission
        // request MainActivity makes during setup.
        assertTrue(Beta.autoInit)
        assertFalse(Beta.autoCheckUpgrade)
        assertEquals(60_000L, Beta.upgradeCheckPeriod)
        assertEquals(3_000L, Beta.initDelay)
        assertEquals(R.mipmap.ic_launcher, Beta.largeIconId)
        assertTrue(MainActivity::class.java in Beta.canShowUpgradeActs)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Write storage and read storage are asked for in one request, in that order.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun rejectedTokenLogsTheUserOut() {
        // A stored token and phone with isFirstLogin false make the user count as logged in.
        // Opening tab 1 then goes with that token, and once isFirstLogin turns true again, both
        // the token and the phone must be empty and tab 2 must ask for login.
        AppGlobals.mmkvPrefs.put("userJwtToken", "expired")
        AppGlobals.mmkvPrefs.put("userInfoPhone", "13812345678")
        AppGlobals.mmkvPrefs.put("isFirstLogin", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tab(1)
        waitFor { AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", false) }
        assertEquals("", AppGlobals.mmkvPrefs.getString("userJwtToken"))
        assertEquals("", AppGlobals.mmkvPrefs.getString("userInfoPhone"))
        main.tab(2)
        assertEquals(LoginActivity::class.java.name, started())
    }

    @Test
    fun courseLinkOpensThatCourseAndBackGoesToMain() {
        // The link must resolve through the manifest's intent filters to CourseDetailActivity.
        // setClassName then makes the intent explicit, so Robolectric can build that activity with
        // courseId 2 from the query.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("jalrenia://coursedetail?courseId=2"))
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(CourseDetailActivity::class.java.name, target)
        val course = Robolectric.buildActivity(CourseDetailActivity::class.java, link.setClassName(app, target)).setup().get()
        assertEquals("2", course.mOnLineLessonId)
        // Back from a course opened by link starts MainActivity and then finishes.
        course.onBackPressed()
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(course.isFinishing)
    }
}
