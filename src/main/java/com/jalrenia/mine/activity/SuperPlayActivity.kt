/*
 * Plays one video in a full-window player and remembers where the viewer stopped so the next visit
 * resumes there. onCreate reads the intent extras, configures the shared player settings and calls
 * playVideo. A video with no fileId is played straight from its URL; one with a fileId first goes
 * through the presenter's playSign, and playback then starts in playSignSuccess. In both paths the
 * position is saved in mmkvPrefs under currentField (the URL or the fileId). onVideoProgress
 * updates it, onStop writes it, the player's ready callback seeks to it, and reaching the end
 * deletes it.
 */
package com.jalrenia.mine.activity

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import app.core.AppGlobals
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.BarHide
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerVideoId
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.rtmp.TXVodPlayer
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.PlaySign
import com.jalrenia.mine.mvp.contract.OnLineCourseContract
import com.jalrenia.mine.mvp.model.OnLineCourseModel
import com.jalrenia.mine.mvp.presenter.OnLineCoursePresenter

@Route(path = "/mine/superplayerview")
class SuperPlayActivity : ToolBarActivity<OnLineCoursePresenter, OnLineCourseModel>(), OnLineCourseContract.View {

    /**
     * These are filled only from the intent extras in onCreate; a missing string key leaves the
     * field null.
     */
    private var videoUrlPath: String? = ""
    private var videoTitle: String? = ""
    private var videoFileId: String? = ""
    /**
     * The -1 holds only when there are no extras at all, because Bundle.getInt returns 0 for a
     * missing key.
     */
    private var videoGoodId: Int? = -1
    private var videoSubjectId: Int? = -1


    private fun getWindowBrightness(activity: Activity): Float {
        val lp = activity.window.attributes
        return lp.screenBrightness
    }

    private fun playVideo() {
        // A fileId takes precedence: when it is present, the URL and title are ignored and the
        // presenter path is used instead.
        if (TextUtils.isEmpty(videoFileId)) {//没有fileId的视频
            val model = SuperPlayerModel()
            //此处采取在线视频
            if (!TextUtils.isEmpty(videoUrlPath) && !TextUtils.isEmpty(videoTitle)) {
                // Saves the position of the video tracked so far under its own key before
                // currentField is switched to this URL.
                AppGlobals.mmkvPrefs.put(currentField, currentProgress)
                model.title = videoTitle
                model.url = videoUrlPath
                currentField = videoUrlPath!!
            } else {
                model.title = ""
                model.url = ""
                // The empty model is still handed to the player below after the toast.
                ToastUtils.showShortFormat(getString(R.string.mine_play_video_value_empty))
            }
            val superPlayerView = findViewById<SuperPlayerView>(R.id.mine_super_player_view)
            superPlayerView.playWithModel(model)
            superPlayerView.setOnSuperPlayerViewProgress(
                object : SuperPlayerView.OnSuperPlayerViewProgress {
                    override fun getVodPlayerSuccess(p: TXVodPlayer?) {
                        // Runs once the player is ready; only a nonzero stored value causes a
                        // seek, so a video that ended (key removed) starts from the beginning.
                        val resume = AppGlobals.mmkvPrefs.getInteger(currentField)
                        if (resume != 0 && p != null) {
                            p.seek(resume)
                        }
                    }

                    override fun onVideoEnd(p: TXVodPlayer?) {
                        // Dropping the key and zeroing the progress means the next onStop writes 0
                        // for this video.
                        AppGlobals.mmkvPrefs.remove(currentField)
                        currentProgress = 0
                    }

                    override fun onVideoProgress(progress: Int, curr: Int) {
                        currentProgress = progress
                    }
                })
        } else {
            // The presenter answers through playSignSuccess or playSignFailure; null ids fall back
            // to -1 and "" here.
            mPresenter.playSign(videoGoodId ?: -1, videoSubjectId ?: -1, videoFileId ?: "")
        }
    }

    /**
     * currentProgress is the last value reported by onVideoProgress, and currentField is the
     * mmkvPrefs key it is saved under.
     */
    private var currentProgress = 0
    private var currentField: String = ""
    /**
     * Values within 0..1 are applied as given (0.5 stays 0.5), while anything outside, such as 1.5
     * or -1, becomes BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the system setting.
     */
    private fun setWindowBrightness(activity: Activity, brightness: Float) {
        val window = activity.window
        val lp = activity.window.attributes
        when {
            brightness > 1 || brightness < 0 -> {
                lp.screenBrightness  =  WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
            else -> {
                lp.screenBrightness  =  brightness
            }
        }
        // Editing the attributes object alone does nothing; assigning it back to the window
        // applies the change.
        window.attributes = lp
    }

    //视频管理常驻界面去除状态栏
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait keeps the navigation bar and leaves fullscreen off, while landscape hides every
        // bar and goes fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).fullScreen(false).init()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of the window content.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.mine_ac_super_play)
        // BRIGHTNESS_OVERRIDE_NONE is negative, so it falls into the out-of-range branch and the
        // system brightness stays in effect.
        setWindowBrightness(this, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        mImmersionBar.reset()
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).fullScreen(false).init()
        val intent = this.intent
        val extras = intent.extras
        if (extras != null) {
            videoUrlPath = extras.getString("videoUrlPath")
            videoTitle = extras.getString("videoTitle")
            videoFileId = extras.getString("videoFileId")
            videoGoodId = extras.getInt("video_good_id")
            videoSubjectId = extras.getInt("video_subject_id")
        }
        //初始化配置
        val instance = SuperPlayerGlobalConfig.getInstance()
        // 关闭悬浮窗播放
        instance.enableFloatWindow = false
        // These settings are written on the global config singleton before playVideo starts the
        // first playback.
        val superPlayerView = findViewById<SuperPlayerView>(R.id.mine_super_player_view)

        instance.maxCacheItem = 5
        //开启硬件加速
        instance.enableHWAcceleration = true
        //设置渲染方式
        instance.renderMode = 1

        superPlayerView.setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
            override fun onStartFullScreenPlay() {
            }

            override fun onStopFullScreenPlay() {
            }

            override fun onClickFloatCloseBtn() {
            }

            // The player's small back button closes the activity.
            override fun onClickSmallReturnBtn() {
                finish()
            }

            override fun onStartFloatWindowPlay() {
            }
        })
        // Playback starts last, after the extras, config and callback are all in place.
        playVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        val superPlayerView = findViewById<SuperPlayerView>(R.id.mine_super_player_view)
        // The player is released first; resetPlayer follows unless playMode is 3.
        superPlayerView.release()
        if (superPlayerView.playMode != 3) {
            findViewById<SuperPlayerView>(R.id.mine_super_player_view).resetPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        val superPlayerView = findViewById<SuperPlayerView>(R.id.mine_super_player_view)
        // In playMode 3, leaving the activity does not pause the player.
        if (superPlayerView.playMode != 3) {
            findViewById<SuperPlayerView>(R.id.mine_super_player_view).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        val superPlayerView = findViewById<SuperPlayerView>(R.id.mine_super_player_view)
        // Resumes only when playState is 1; a player in mode 3 is also switched to mode 1.
        if (superPlayerView.playState == 1) {
            findViewById<SuperPlayerView>(R.id.mine_super_player_view).onResume()
            if (superPlayerView.playMode == 3) {
                findViewById<SuperPlayerView>(R.id.mine_super_player_view).requestPlayMode(1)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Persists the last reported position whenever the activity leaves the screen (0 once the
        // video has played to its end).
        AppGlobals.mmkvPrefs.put(currentField, currentProgress)
    }
    /**
     * Nothing is played on failure; only the error message is shown.
     */
    override fun playSignFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    override fun playSignSuccess(playSign: PlaySign) {
        // As in playVideo, saves the previous video's position before currentField changes to the
        // new fileId.
        AppGlobals.mmkvPrefs.put(currentField, currentProgress)
        val model = SuperPlayerModel()
        //这里填入您的appid
        model.appId = 0
        model.videoId = SuperPlayerVideoId()
        model.videoId.fileId = playSign.sign.fileId
        // For these videos the fileId, not a URL, is the key, so the saved position follows the
        // fileId.
        currentField = playSign.sign.fileId
        model.videoId.pSign = playSign.sign.playSign
        val superPlayerView = findViewById<SuperPlayerView>(R.id.mine_super_player_view)
        superPlayerView.playWithModel(model)
        // The progress handling is the same as in playVideo, keyed by the fileId set above.
        superPlayerView.setOnSuperPlayerViewProgress(
            object : SuperPlayerView.OnSuperPlayerViewProgress {
                override fun getVodPlayerSuccess(p: TXVodPlayer?) {
                    val resume = AppGlobals.mmkvPrefs.getInteger(currentField)
                    if (resume != 0 && p != null) {
                        p.seek(resume)
                    }
                }

                override fun onVideoEnd(p: TXVodPlayer?) {
                    AppGlobals.mmkvPrefs.remove(currentField)
                    currentProgress = 0
                }

                override fun onVideoProgress(progress: Int, curr: Int) {
                    currentProgress = progress
                }
            })
    }

}
