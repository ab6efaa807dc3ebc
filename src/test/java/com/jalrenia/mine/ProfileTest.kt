/*
 * Checks the profile tab of the main screen and the screens it opens: the display name and how it
 * follows a login, each row's destination, the avatar press, nickname and password changes,
 * notification settings, logging out, the about page, sharing, customer service and coupons. Tests
 * build MainActivity themselves and keep it in main, so later checks can see it update after
 * another screen changes the user's data. Server state is set or checked through call(), and local
 * login state through AppGlobals.mmkvPrefs.
 */
package com.jalrenia.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.AppGlobals
import com.jalrenia.login.activity.LoginActivity
import com.jalrenia.mine.activity.AboutUsActivity
import com.jalrenia.mine.activity.ModifyTheNicknameActivity
import com.jalrenia.mine.activity.MyDiscountCouponActivity
import com.jalrenia.mine.activity.PersonalDetailsActivity
import com.jalrenia.mine.activity.ResetPwdActivity
import com.jalrenia.mine.activity.ServicesActivity
import com.jalrenia.mine.activity.SettingActivity
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.test.LoggedInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs already logged in as the test user, whose initial nickname is "学员1111" and password
 * "secret1".
 */
class ProfileTest : LoggedInTest() {
    /**
     * Set only by profile(), so openRow and any check on main need profile() to have run first.
     */
    private lateinit var main: MainActivity

    /** The main screen on the profile tab. */
    private fun profile(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 2 is the profile tab, the same index a screen passes back as changeTab.
        main.tab(2)
        return main
    }

    private fun openRow(row: Int): String {
        main.click(row)
        // Consumes the started intent and returns its simple class name, so each row's check sees
        // only its own intent.
        return shadowOf(app).nextStartedActivity.component!!.className.substringAfterLast('.')
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Builds a fresh main screen each time, then returns whatever activity the tapped row starts.
     */
    private fun <T : Activity> fromProfile(row: Int): T {
        profile().click(row)
        return started()
    }

    private fun details(): PersonalDetailsActivity = fromProfile(R.id.mine_fg_mine_user_name)

    @Test
    fun profileShowsTheUserFollowsLoginAndOpensEachRow() {
        assertEquals("学员1111", profile().text(R.id.mine_fg_mine_user_name))
        // Renaming on the server alone does not change the screen. Only the login below refreshes
        // it.
        call("POST", "api/setting/nickname", "nick_name", "小明")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Page 1 of the login pager is the password login.
        login.findViewById<ViewPager>(R.id.login_vp_tab).currentItem = 1
        login.type(R.id.fm_login_pwd_edit_phone, "13900001111")
        login.type(R.id.fm_login_pwd_edit_pwd, "secret1")
        login.click(R.id.login_btn_login)
        // The main screen built earlier is still alive and must show the name returned by the new
        // login.
        waitFor { main.text(R.id.mine_fg_mine_user_name) == "小明" }
        // Drops the intents the login started, so each openRow reads only its own row's intent.
        shadowOf(app).clearNextStartedActivities()
        assertEquals(listOf("OfflineVideoActivity", "OfflineCachingActivity", "CourseWareFileActivity", "MyOrderActivity",
            "MyDiscountCouponActivity", "AddressActivity", "ServicesActivity", "AboutUsActivity", "SettingActivity",
            "PersonalDetailsActivity"),
            listOf(R.id.mine_fg_mine_ll_offline_video, R.id.mine_fg_mine_ll_download_video, R.id.mine_fg_mine_ll_courseware_file,
                R.id.mine_fg_mine_ll_my_order, R.id.mine_fg_mine_ll_discount_coupon, R.id.mine_fg_mine_ll_shipping_address,
                R.id.mine_fg_mine_ll_contact_the_customer_service, R.id.mine_fg_mine_ll_about_us_me, R.id.mine_fg_mine_ll_setting,
                R.id.mine_fg_mine_user_name).map(::openRow))
        // pressing the avatar shrinks it; once it has sprung back, the personal details open
        val avatar = main.findViewById<View>(R.id.mine_fg_mine_fm_img)
        val now = SystemClock.uptimeMillis()
        // Both touch events share the same time stamps. The one-second idle lets the shrink
        // animation run before the scale is read.
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // While pressed, the inner image is scaled below 0.6.
        assertTrue(avatar.findViewById<View>(R.id.mine_fg_mine_img).scaleX < 0.6f)
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Three seconds lets the spring-back animation finish, after which the details screen is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val details = started<PersonalDetailsActivity>()
        details.click(R.id.mine_ac_personal_detail_tv_nick_name)
        assertEquals(ModifyTheNicknameActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        details.click(R.id.mine_ac_personal_detail_tv_change_password)
        assertEquals(ResetPwdActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun changeNickname() {
        details().click(R.id.mine_ac_personal_detail_tv_nick_name)
        val screen = started<ModifyTheNicknameActivity>()
        // Whitespace alone counts as empty and is refused.
        screen.type(R.id.mine_modify_nick_name_edit_nick_name, "  ")
        screen.click(R.id.mine_modify_nick_name_btn_complete)
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast())
        // Surrounding spaces are trimmed before saving, on screen and on the server.
        screen.type(R.id.mine_modify_nick_name_edit_nick_name, " 小红 ")
        screen.click(R.id.mine_modify_nick_name_btn_complete)
        toastShows("昵称修改成功")
        assertEquals("小红", main.text(R.id.mine_fg_mine_user_name))
        // Logging in again returns the saved nickname, which proves the server stored the change.
        assertEquals("小红", call("POST", "api/login", "phone", "13900001111", "password", "secret1")["user"]["nick_name"].asString)
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // The app returns to the main screen's tab 2, the profile tab.
        assertEquals(2, back.getIntExtra("changeTab", 0))
    }

    @Test
    fun changePasswordThenLoggedOut() {
        details().click(R.id.mine_ac_personal_detail_tv_change_password)
        val screen = started<ResetPwdActivity>()
        // The wrong current password is refused by the server, and the new one is not saved.
        screen.type(R.id.mine_reset_pwd_edit_current_pwd, "wrong1")
        screen.type(R.id.mine_reset_pwd_edit_new_pwd, "secret2")
        screen.type(R.id.mine_reset_pwd_edit_confirm_pwd, "secret2")
        screen.click(R.id.mine_reset_pwd_btn_complete)
        toastShows("原密码错误")
        screen.type(R.id.mine_reset_pwd_edit_current_pwd, "secret1")
        screen.click(R.id.mine_reset_pwd_btn_complete)
        toastShows("密码修改成功，请重新登录")
        // A successful change logs the user out: the first-login flag is set again and the stored
        // token is cleared.
        assertTrue(AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", false))
        assertEquals("", AppGlobals.mmkvPrefs.getString("userJwtToken"))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The main screen is restarted with CLEAR_TASK, so no screen of the old session is left.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The new password must work for a fresh login.
        call("POST", "api/login", "phone", "13900001111", "password", "secret2")
    }

    @Test
    fun notificationSwitchFollowsTheServer() {
        // The server is switched off before the screen opens, so the switch must show the server's
        // value.
        call("POST", "api/setting/set_notice", "status", "0")
        val screen = fromProfile<SettingActivity>(R.id.mine_fg_mine_ll_setting)
        val switch = screen.findViewById<View>(R.id.mine_ac_setting_switch_message_notification) as android.widget.CompoundButton
        // The settings screen shows a dialog while it loads the setting. The switch is read only
        // once that has closed.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(switch.isChecked)
        switch.performClick()
        // Tapping the switch sends the new setting, and the server must now report it on.
        waitFor { call("GET", "api/setting/notice")["notice_status"].asBoolean }
    }

    @Test
    fun logOutAfterConfirming() {
        val screen = fromProfile<SettingActivity>(R.id.mine_fg_mine_ll_setting)
        screen.click(R.id.mine_ac_setting_btn_quit_login)
        // Idling the main looper lets the confirmation dialog be created.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确定要退出当前账号吗？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming clears the stored token and nickname.
        assertEquals("", AppGlobals.mmkvPrefs.getString("userJwtToken"))
        assertEquals("", AppGlobals.mmkvPrefs.getString("userInfoNickName"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Logged out, opening the profile sends the user to login.
        profile()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutUsShowsVersionLinksAndDialsContact() {
        val screen = fromProfile<AboutUsActivity>(R.id.mine_fg_mine_ll_about_us_me)
        assertEquals("版本V1.0.0", screen.text(R.id.mine_ac_about_us_app_version))
        val policy = screen.findViewById<TextView>(R.id.mine_ac_about_us_service_agreement_privacy_policy)
        val links = (policy.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The two links in the policy text open the same page, with type 0 for the first and 1 for
        // the second.
        assertEquals(listOf(0, 1), links.map {
            it.onClick(policy)
            shadowOf(app).nextStartedActivity.getIntExtra("Login_model_is_service_agreement_type", -1)
        })
        screen.click(R.id.mine_ac_about_us_rl_link_us)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The contact row only opens the dialer with the number. It does not place a call.
        assertEquals("tel:4000000000", dial.dataString)
    }

    @Test
    fun shareTheAppWithoutWeChatFails() {
        // Sharing needs storage permission before it offers its targets.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = fromProfile<AboutUsActivity>(R.id.mine_fg_mine_ll_about_us_me)
        screen.click(R.id.mine_ac_about_us_rl_share)
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing the first share target ends in the failure toast.
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(0)
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customerServiceShowsTheServicePage() {
        val screen = fromProfile<ServicesActivity>(R.id.mine_fg_mine_ll_contact_the_customer_service)
        // The service page is a fragment whose root view is a single TextView.
        val page = screen.supportFragmentManager.findFragmentById(R.id.frame_layout)!!.requireView() as TextView
        assertEquals("联系客服", page.text.toString())
    }

    @Test
    fun myCouponsListsTheUsersCoupons() {
        val screen = fromProfile<MyDiscountCouponActivity>(R.id.mine_fg_mine_ll_discount_coupon)
        val list = screen.findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        // The coupons load asynchronously.
        waitFor { list.adapter!!.itemCount == 2 }
        // Laying out the list makes Robolectric bind its rows so their texts can be read.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        // Each row reads as its price and deduction state, one usable coupon and one expired.
        assertEquals(listOf("¥20 可抵扣", "¥50 已过期"), (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.let {
            it.findViewById<TextView>(R.id.common_item_discount_coupon_tv_price).text.toString() + " " +
                it.findViewById<TextView>(R.id.common_item_discount_coupon_tv_deduction).text } })
    }
}
