/*
 * Plays a purchased course's video lessons in a SuperPlayerView above a lesson list fragment, and
 * offers sharing and downloading from a floating action menu. Lesson choices arrive as sticky
 * EventBus events: one carries the whole lesson list, another either a list index or explicit ids,
 * and both lead to a presenter request whose playSignSuccess callback starts playback with the
 * returned fileId and play signature. Playback position is kept per fileId in the mmkv store:
 * currentField and currentProgress track the playing video, are written out on every switch and in
 * onStop, restored by a seek once the player is ready, and cleared when a video ends. Rotation
 * switches between a portrait layout with the list and menu and a fullscreen landscape layout.
 */
package com.jalrenia.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.gyf.immersionbar.BarHide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerVideoId
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.rtmp.TXVodPlayer
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.PlayFiledId
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.PlaySign
import com.jalrenia.mine.fragment.OnlineCourseListFragment
import com.jalrenia.mine.mvp.contract.OnLineCourseContract
import com.jalrenia.mine.mvp.model.OnLineCourseModel
import com.jalrenia.mine.mvp.presenter.OnLineCoursePresenter
import app.util.ToastUtils
import io.reactivex.functions.Consumer
import app.core.AppConstants
import app.core.AppGlobals
import app.event.CourseEvents
import app.router.NavigationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through this router path; the order and goods ids it needs are read from the mmkv store
 * in onCreate, not from intent extras.
 */
@Route(path = "/mine/onlinecourse")
class OnLineCourseActivity : ToolBarActivity<OnLineCoursePresenter, OnLineCourseModel>(),
    OnLineCourseContract.View {

    /**
     * Both ids are read once in onCreate, default 0, and only passed on to the lesson list
     * fragment.
     */
    private var mOrderId: Int = 0 // 订单id
    private var mGoodId: Int = 0 // 商品id

    /**
     * Last position reported by the player for currentField; replaced by the stored value on each
     * switch and zeroed when a video ends.
     */
    private var currentProgress: Int = 0
    /**
     * Set only by the sticky PlayFiledIdsEvent; while it is null an index-based play event
     * requests nothing.
     */
    private var videoLists: ArrayList<PlayFiledId>? = null

    /**
     * fileId of the video now playing, used as the mmkv key for its saved progress; empty until
     * the first playVideo call.
     */
    private var currentField: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent apps view.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.mine_ac_on_line_course)

        mImmersionBar.statusBarColor(R.color.jalrenia_black)
            .fullScreen(false)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false, 0.2f)
            .init()

        // Both keys fall back to 0 when they were never written.
        mOrderId = AppGlobals.mmkvPrefs.getInteger("mine_on_line_order_id", 0)
        mGoodId = AppGlobals.mmkvPrefs.getInteger("mine_on_line_good_id", 0)

        // EventBus delivers already posted sticky events during this call, so a play event can
        // reach the presenter before the player and fragment below are set up; since nothing here
        // removes them, each new instance receives the latest list and play events again.
        AppGlobals.eventBus.register(this) // 以粘性事件接受

        initSuperPlayerView()
        // BRIGHTNESS_OVERRIDE_NONE makes the window follow the system brightness setting.
        setWindowBrightness(this, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        addOnLineFragment()

        val fabShare = findViewById<FloatingActionButton>(R.id.mine_ac_on_line_course_fab_menu_share)
        val fabDownLoad = findViewById<FloatingActionButton>(R.id.mine_ac_on_line_course_fab_menu_download)

        // The menu is collapsed before sharing, and the 350 ms delay lets the collapse run before
        // the permission prompt and share panel open.
        fabShare.setOnClickListener {

            // The null check covers a layout without the menu, in which case the share still goes
            // ahead.
            if (findViewById<FloatingActionsMenu?>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions) != null) {
                val actionsMenu =
                    findViewById<FloatingActionsMenu>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions)

                // 判断 FabMenu 是否展开,如果展开则关闭
                if (actionsMenu.isExpanded) {
                    findViewById<FloatingActionsMenu>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions).collapse()
                }
            }

            // 350ms 后执行分享
            fabDownLoad.postDelayed({
                umengShare()
            }, 350)
        }

        // Same collapse and delay as share, then logs the download_course analytics event and
        // opens the download selection route.
        fabDownLoad.setOnClickListener {

            if (findViewById<FloatingActionsMenu?>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions) != null) {
                val actionsMenu =
                    findViewById<FloatingActionsMenu>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions)

                // 判断 FabMenu 是否展开,如果展开则关闭
                if (actionsMenu.isExpanded) {
                    findViewById<FloatingActionsMenu>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions).collapse()
                }
            }

            // 350ms 后执行下载
            fabDownLoad.postDelayed({
                MobclickAgent.onEvent(
                    this@OnLineCourseActivity,
                    "download_course"
                )
                NavigationHelper.getInstance().navigate("/mine/choosetodownloadcourses")
            }, 350)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the Umeng share SDK can finish shares that return through another app's
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs only when the manifest lets the activity handle orientation changes itself; otherwise
     * the activity is recreated instead. An undefined orientation matches neither branch and
     * changes nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // 竖向为正常模式
            val actionsMenu = findViewById<ViewGroup>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions)
            actionsMenu.visibility = View.VISIBLE

            val onLineCourseFm = findViewById<FrameLayout>(R.id.mine_ac_on_line_course_fm)

            onLineCourseFm.visibility = View.VISIBLE

            mImmersionBar.statusBarColor(R.color.jalrenia_black)
                .fullScreen(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .init()
        }
        // Hiding the menu and the list container leaves the player as the only visible content,
        // and the bars are hidden for fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // 横向向为全屏模式
            val actionsMenu = findViewById<ViewGroup>(R.id.mine_ac_on_line_course_fab_menu_multiple_actions)
            actionsMenu.visibility = View.GONE

            val onLineCourseFm = findViewById<FrameLayout>(R.id.mine_ac_on_line_course_fm)

            onLineCourseFm.visibility = View.GONE

            mImmersionBar.statusBarColor(R.color.jalrenia_black)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false, 0.2f)
                .init()
        }
    }

    /**
     * The player is released first and only reset when it is not in mode 3; unregistering stops
     * further sticky deliveries to this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).release()
        // 播放模式 3 为悬浮窗模式
        if (findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).playMode != 3) {
            findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).resetPlayer()
        }
        AppGlobals.eventBus.unregister(this) // 注销粘性事件
    }

    override fun onPause() {
        super.onPause()
        // The player's onPause is skipped in mode 3.
        if (findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).playMode != 3) {
            findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The player is resumed only when playState is 1, and if it was left in mode 3 it is
        // switched to mode 1.
        if (findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).playState == 1) {
            findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).onResume()
            if (findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).playMode == 3) {
                findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).requestPlayMode(
                    1
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Saves the last reported position of the current video so it survives the activity
        // stopping or being killed; the other save point is the start of playVideo.
        AppGlobals.mmkvPrefs.put(currentField, currentProgress)
    }

    override fun playSignFailure(errorMsg: String?) {
        // The presenter's message is shown as is.
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * Logs course_detail_learn with the fileId, then plays with the fileId and play signature the
     * presenter returned.
     */
    override fun playSignSuccess(playSign: PlaySign) {

        // 友盟自定义事件 : 课程学习
        val map: MutableMap<String, String> = HashMap()
        map["fileId"] = playSign.sign.fileId
        MobclickAgent.onEvent(this, "course_detail_learn", map)

        // 播放视频
        playVideo(playSign.sign.fileId, playSign.sign.playSign)
    }

    /**
     * 初始化播放器
     */
    private fun initSuperPlayerView() {
        // These settings go into the player's process-wide config singleton and are set here,
        // before any playVideo call.
        val playerConfig = SuperPlayerGlobalConfig.getInstance()
        // 关闭悬浮窗播放
        playerConfig.enableFloatWindow = false

        // 设置 5 个视频的点播播放内核缓存大小
        playerConfig.maxCacheItem = 5

        // 开启硬解
        playerConfig.enableHWAcceleration = true

        // 配置默认的画面比例
        playerConfig.renderMode = 1

        // 监听 SuperPlayerView 返回点击事件
        findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).setPlayerViewCallback(
            object :
                SuperPlayerView.OnSuperPlayerViewCallback {
                // The fullscreen, float-window and float-close callbacks do nothing; layout
                // changes for rotation are made in onConfigurationChanged.
                override fun onStartFullScreenPlay() {

                }

                override fun onStopFullScreenPlay() {

                }

                override fun onClickFloatCloseBtn() {

                }

                override fun onClickSmallReturnBtn() {
                    // The player's small-screen back button closes the whole activity.
                    finish()
                }

                override fun onStartFloatWindowPlay() {

                }
            })
    }

    /**
     * 播放视频
     */
    private fun playVideo(fileId: String, pSign: String) {

        // 如果播放新视频
        // 1.保存当前播放视频进度
        AppGlobals.mmkvPrefs.put(currentField, currentProgress)

        // 2.播放新视频
        val selfPlayerModel = SuperPlayerModel()
        selfPlayerModel.appId = 0 // 配置 AppId

        // 新建一个 VideoModel 实例
        val videoModel = SuperPlayerVideoId()

        // 设置 FileId
        videoModel.fileId = fileId
        // The progress callbacks read currentField, so it has to hold the new id before
        // playWithModel is called. Until the new video reports, its own saved position stands.
        currentField = fileId
        // Example: switching from video A at 120 to video B with 45 stored writes 120 under A
        // first, then sets currentField to B and currentProgress to 45, so stopping at once saves
        // 45 for B.
        currentProgress = AppGlobals.mmkvPrefs.getInteger(fileId)
        // 设置签名
        videoModel.pSign = pSign

        // 设置视频 Model
        selfPlayerModel.videoId = videoModel

        // 播放视频
        findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).playWithModel(
            selfPlayerModel
        )
        // 监听播放进度
        findViewById<SuperPlayerView>(R.id.mine_ac_on_line_course_super_player_view).setOnSuperPlayerViewProgress(
            object :
                SuperPlayerView.OnSuperPlayerViewProgress {
                // Reads the position from the store again rather than using currentProgress; a
                // stored 0 or a missing key means no seek, so playback starts from the beginning.
                override fun getVodPlayerSuccess(txVodPlayer: TXVodPlayer?) {
                    // 3.获取播放对象，成功之后使其跳转到制定进度
                    val savedProgress = AppGlobals.mmkvPrefs.getInteger(currentField)
                    if (savedProgress != 0 && txVodPlayer != null) {
                        txVodPlayer.seek(savedProgress)
                    }
                }

                override fun onVideoProgress(progress: Int, duration: Int) {
                    // Kept only in memory; it reaches the store on the next video switch or in
                    // onStop.
                    currentProgress = progress
                }

                override fun onVideoEnd(txVodPlayer: TXVodPlayer?) {
                    // Removing the key and zeroing progress makes a finished video start from the
                    // beginning next time; a later onStop writes 0 under the same key.
                    AppGlobals.mmkvPrefs.remove(currentField)
                    currentProgress = 0
                }
            })
    }

    /**
     * The fragment gets 1 plus the order and goods ids and replaces whatever is in the container;
     * commit is asynchronous, so it attaches after this call returns.
     */
    private fun addOnLineFragment() {
        val onlineCourseListFragment =
            OnlineCourseListFragment.newInstance(1, mOrderId, mGoodId)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.mine_ac_on_line_course_fm, onlineCourseListFragment)
        transaction.commit()
    }

    /**
     * 获取屏幕亮度 0.0-1.0
     */
    private fun getWindowBrightness(activity: Activity): Float {
        // While the window follows the system setting this returns BRIGHTNESS_OVERRIDE_NONE, a
        // negative value, not one in 0.0-1.0.
        return activity.window.attributes.screenBrightness
    }

    /**
     * 设置屏幕亮度 0.0-1.0
     */
    private fun setWindowBrightness(activity: Activity, brightness: Float) {
        val window = activity.window
        val lp = window.attributes
        // 0到1,调整亮度暗到全亮
        lp.screenBrightness = if (brightness > 1 || brightness < 0) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else brightness
        // Assigning the attributes back is what applies the change to the window.
        window.attributes = lp
    }

    /**
     * 友盟分享
     */
    @SuppressLint("CheckResult")
    fun umengShare() {

        // 动态获取存储权限
        val rxPermissions = RxPermissions(this)
        // The subscriber gets one Boolean that is true only if both storage permissions are
        // granted; otherwise no share panel is shown.
        rxPermissions
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(Consumer {

                if (it) {

                    // share to wechat
                    val web = UMWeb(AppConstants.MOBILE_WEB_BASE_URL)  // 分享网页
                    // The shared page is the fixed mobile web address with the app name and
                    // slogan, not the current lesson.
                    web.title = AppConstants.APP_NAME
                    web.description = AppConstants.APP_SLOGAN

                    val thumb = UMImage(this@OnLineCourseActivity, R.drawable.common_icon_share_logo)

                    // The logo thumbnail is scaled down and encoded as PNG before it is attached.
                    thumb.compressStyle = UMImage.CompressStyle.SCALE
                    thumb.compressFormat = Bitmap.CompressFormat.PNG

                    web.setThumb(thumb)  // 缩略图

                    // The panel lists only WeChat chat and Moments, and outcomes go to
                    // shareListener.
                    ShareAction(this@OnLineCourseActivity).withMedia(web)
                        .setDisplayList(
                            SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE
                        )
                        .setCallback(shareListener)
                        .open()
                }
            })
    }

    /**
     * 友盟分享回调
     */
    private val shareListener = object : UMShareListener {

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {}

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            // Only failure and cancel are shown to the user; start and success are silent.
            ToastUtils.showShort("分享失败")
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showShort("取消分享")
        }
    }

    /**
     * EB 粘性接收 EventBus 列表
     *
     * threadMode = ThreadMode.MAIN 回调将会在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onVideoListEvent(event: CourseEvents.PlayFiledIdsEvent) {

        // 接受当前课程所有课时事件
        videoLists = event.videoList
    }

    /**
     * EB 粘性接收 EventBus 列表
     *
     * threadMode = ThreadMode.MAIN 回调将会在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onVideoListEvent(event: CourseEvents.CoursePlayEvent) {

        // 1. 通过下标获取当前播放课时信息

        // 2. 通过 psign 获取当前播放课时播放信息
        if (event.source == 0) {

            // 接受课程列表下标事件
            val position = event.position

            // Source 0 means the event carries only an index into videoLists, which must already
            // hold the list; any other source carries the goods, subject and video ids directly.
            if (videoLists != null) {
                val playFiledId = videoLists?.get(position)
                if (playFiledId != null) {
                    // Both branches end in the presenter, whose success callback playSignSuccess
                    // starts playback.
                    mPresenter.playSign(playFiledId.good_id, playFiledId.subject_id, playFiledId.fileId)
                }
            }
        } else {

            // 按事件携带的课程信息获取播放签名
            mPresenter.playSign(event.goodId, event.subjectId, event.videoId)
        }
    }

}
