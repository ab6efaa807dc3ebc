/*
 * Lists the stored course videos that have not finished downloading and drives their downloads
 * through TXVodDownloadManager, with an edit mode for selecting and deleting entries.
 * getLocalDataList loads the rows off the main thread and adds finished ones to the cached-size
 * total. It then either resumes the map of active downloads kept in CacheSingletonUtil or starts
 * as many downloads as the limit allows. startDownload either asks the presenter for a referer
 * URL, which returns through downloadUrlSuccess or downloadUrlFailure, or starts the download
 * directly; downloader callbacks then update status, progress and the row. mKeyFiles, the
 * CacheSingletonUtil map, mCourseInfoLists, mItems and the counter downloadCountTemp are shared by
 * all these paths and change together, every status change is persisted through saveDb, and a
 * finished or deleted video leaves the list through refreshRvPosition.
 */
package com.jalrenia.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.tencent.rtmp.downloader.ITXVodDownloadListener
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.OfflineCachingViewBinder
import com.jalrenia.mine.mvp.contract.OfflineCachingContract
import com.jalrenia.mine.mvp.model.OfflineCachingModel
import com.jalrenia.mine.mvp.presenter.OfflineCachingPresenter

import app.core.AppGlobals
import app.util.CollectionUtils
import app.util.FileSizeUtils
import app.util.FileUtils
import app.util.StorageUtils
import app.util.ToastUtils

import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.greenrobot.eventbus.Subscribe
import app.event.CourseEvents
import app.router.NavigationHelper
import io.reactivex.Observable
import app.db.CourseVideoIntroDBHelper
import app.util.CacheSingletonUtil
import org.greenrobot.eventbus.ThreadMode
import com.google.gson.Gson

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * The activity is also the downloader listener, so TXVodDownloadManager callbacks arrive here once
 * onComplete of the load has registered it.
 */
@Route(path = "/mine/offlinecaching")
class OfflineCachingActivity : ToolBarActivity<OfflineCachingPresenter, OfflineCachingModel>(), OfflineCachingContract.View, OfflineCachingViewBinder.OnDownloadVideoClickListener, ITXVodDownloadListener {

    /**
     * Backing list of the adapter, refilled from mCourseInfoLists after each change and then
     * passed to notifyDataSetChanged.
     */
    val mItems = ArrayList<Any>()
    val mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Row binder that holds selectedVideos and redraws single rows through updateItemDownload;
     * this activity receives its click callbacks.
     */
    private val mOfflineCachingViewBinder by lazy {
        OfflineCachingViewBinder(0, this)
    }

    /**
     * Database access for the stored videos, used on io threads by getLocalDataList, saveDb and
     * deleteDb.
     */
    private val mCourseVideoIntroDBHelper by lazy { CourseVideoIntroDBHelper.getInstance(AppGlobals.boxStore) }
    /**
     * Assigned in getLocalDataList's onSubscribe and replaced by the CacheSingletonUtil map in
     * onComplete when that map is not empty; each put or remove here is mirrored in that singleton
     * so a later load of this screen can resume the tracked downloads.
     */
    private lateinit var mKeyFiles: HashMap<String, VideoIntro> // download url -> video being downloaded
    /**
     * Total size of finished videos: stored ones are added in onNext, new ones in
     * onDownloadFinish, and the formatted total is shown in the cached tip.
     */
    var cachedVideoSize: Long = 0L
    /**
     * Running downloads plus one: it starts at 1, startDownload adds one, and stops, deletes,
     * retries and finishes take one away. A start is allowed while it is at most downloadMaxValue,
     * so with a limit of 2 the values 1 and 2 pass and 3 blocks, leaving two active; a value of 1
     * means nothing runs.
     */
    var downloadCountTemp = 1
    /**
     * Unfinished videos in display order; the index here is the row index that refreshDownloadFile
     * writes into rvPosition.
     */
    lateinit var mCourseInfoLists: ArrayList<VideoIntro>
    /**
     * Snapshot taken by allStopDownload of the videos that were active, so allStartDownload can
     * restart the same ones.
     */
    private val arrayTempDownload by lazy { ArrayList<VideoIntro>() }
    /**
     * Assigned in onComplete of the load; stopDownload and startDownload need it set.
     */
    lateinit var mDownloader: TXVodDownloadManager

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_choose_to_download_course_center)
    }

    /**
     * Highest number of concurrent downloads, read from prefs in onSubscribe and changed by
     * DownloadCountEvent.
     */
    var downloadMaxValue = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_offline_caching)
        mAdapter.register(VideoIntro::class.java, mOfflineCachingViewBinder)
        mAdapter.items = mItems
        val recyclerView = findViewById<RecyclerView>(R.id.jalrenia_content)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Change animations are turned off so the frequent per-row progress updates redraw in
        // place instead of cross-fading.
        val itemAnimator = recyclerView.itemAnimator as DefaultItemAnimator?
        itemAnimator!!.supportsChangeAnimations = false
        val drawable = resources.getDrawable(R.drawable.common_no_content, null)
        // setCompoundDrawables draws with the drawable's current bounds, so they are set from its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.jalrenia_loading_empty).setCompoundDrawables(null, drawable, null, null)
        // RxJava calls onSubscribe synchronously inside subscribe, so mKeyFiles and
        // mCourseInfoLists are assigned by the time this returns, while the rows themselves arrive
        // later.
        getLocalDataList()
        // Registered for DownloadCountEvent and unregistered in onDestroy.
        AppGlobals.eventBus.register(this)
        val btnAllSelect = findViewById<AppCompatTextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_select)
        // The button's own text is its state: showing the check-all text it selects every row,
        // showing cancel-check-all it clears them; either way checkboxes stay visible and
        // selectedVideos is made to match.
        btnAllSelect.setOnClickListener { v ->
            val textView = v as AppCompatTextView
            val text = textView.text
            if (text == getString(R.string.mine_ac_caching_check_all)) {
                textView.text = getString(R.string.mine_ac_caching_cancel_check_all)
                for (videoIntro in mCourseInfoLists) {
                    videoIntro.visibilityCheckBox = true
                    videoIntro.checked = true
                }
                // The selection is cleared before addAll so a video already selected is not added
                // twice.
                val selectedVideos = mOfflineCachingViewBinder.selectedVideos
                selectedVideos.clear()
                selectedVideos.addAll(mCourseInfoLists)
            } else if (text == getString(R.string.mine_ac_caching_cancel_check_all)) {
                textView.text = getString(R.string.mine_ac_caching_check_all)
                for (videoIntro in mCourseInfoLists) {
                    videoIntro.visibilityCheckBox = true
                    videoIntro.checked = false
                }
                mOfflineCachingViewBinder.selectedVideos.clear()
            }
            setTextDeleteColor()
            mItems.clear()
            mItems.addAll(mCourseInfoLists)
            mAdapter.notifyDataSetChanged()
        }
        val btnAllDelete = findViewById<AppCompatTextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_delete)
        // Deletes every selected video, then leaves edit mode in the same way as the cancel branch
        // of the right button.
        btnAllDelete.setOnClickListener { _ ->
            val temp = ArrayList<VideoIntro>()
            val selectedVideos = mOfflineCachingViewBinder.selectedVideos
            for (videoIntro in selectedVideos) {
                temp.add(videoIntro)
                // deleteDb completes on another thread, and the row leaves mCourseInfoLists only
                // in its subscriber, so the refresh below can still show deleted rows until then.
                deleteDb(videoIntro)
            }
            selectedVideos.removeAll(temp)
            setTextDeleteColor()
            for (videoIntro in mCourseInfoLists) {
                videoIntro.visibilityCheckBox = false
            }
            // rightButton is assigned in setupToolBarRightButton2; this reset needs that to have
            // run.
            rightButton.text = getString(R.string.mine_ac_caching_edit)
            val textViewTextTip = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_text_tip)
            textViewTextTip.visibility = View.VISIBLE
            val linearLayout = findViewById<ViewGroup>(R.id.mine_ac_offline_caching_cached_ll)
            linearLayout.visibility = View.GONE
            mItems.clear()
            mItems.addAll(mCourseInfoLists)
            mAdapter.notifyDataSetChanged()
        }
    }


    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener { this.onBackPressed() }
        return true
    }

    /**
     * Assigned in setupToolBarRightButton2, only when the toolbar passes a non-null view.
     */
    lateinit var rightButton: TextView

    /**
     * First puts the list in normal mode (checkboxes hidden, cached tip shown, bottom bar gone),
     * then makes the button flip between edit and cancel by comparing its text with the two
     * strings. Text matching neither string leaves the mode unchanged but still refreshes the
     * list.
     */
    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        // With no view, rightButton stays unassigned.
        if (rightButton2 == null) {
            return true
        }
        rightButton = rightButton2 as TextView
        rightButton.setCompoundDrawables(null, null, null, null)
        for (videoIntro in mCourseInfoLists) {
            videoIntro.visibilityCheckBox = false
        }
        rightButton.text = rightButton.context.getString(R.string.mine_ac_caching_edit)
        val textViewTextTip = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_text_tip)
        textViewTextTip.visibility = View.VISIBLE
        val linearLayout = findViewById<ViewGroup>(R.id.mine_ac_offline_caching_cached_ll)
        linearLayout.visibility = View.GONE
        mItems.clear()
        mItems.addAll(mCourseInfoLists)
        mAdapter.notifyDataSetChanged()
        rightButton.setOnClickListener {
            val text = rightButton.text
            if (text == rightButton.context.getString(R.string.mine_ac_caching_cancel)) {
                for (videoIntro in mCourseInfoLists) {
                    videoIntro.visibilityCheckBox = false
                }
                rightButton.text = rightButton.context.getString(R.string.mine_ac_caching_edit)
                val textViewTextTip = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_text_tip)
                textViewTextTip.visibility = View.VISIBLE
                val linearLayout = findViewById<ViewGroup>(R.id.mine_ac_offline_caching_cached_ll)
                linearLayout.visibility = View.GONE
            } else if (text == rightButton.context.getString(R.string.mine_ac_caching_edit)) {
                for (videoIntro in mCourseInfoLists) {
                    videoIntro.visibilityCheckBox = true
                }
                rightButton.text = rightButton.context.getString(R.string.mine_ac_caching_cancel)
                val textViewTextTip = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_text_tip)
                textViewTextTip.visibility = View.GONE
                val linearLayout = findViewById<ViewGroup>(R.id.mine_ac_offline_caching_cached_ll)
                linearLayout.visibility = View.VISIBLE
            }
            mItems.clear()
            mItems.addAll(mCourseInfoLists)
            mAdapter.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Stops one running download: the counter and both URL maps drop it, rows are re-indexed
     * without starting others, and the row shows status 0 with its progress kept.
     */
    override fun onStopFileClick(videoIntro: VideoIntro, position: Int) {
        stopDownload(videoIntro)
        --downloadCountTemp
        mKeyFiles.remove(videoIntro.refererUrl)
        CacheSingletonUtil.getInstance().remove(videoIntro.refererUrl)
        refreshDownloadFile(false)
        videoIntro.downloadStatus = 0
        mOfflineCachingViewBinder.updateItemDownload(videoIntro.downloadProgress, position, 0)
        saveDb(videoIntro)
        // A counter back at 1 means nothing runs, so the shared button offers start-all.
        if (downloadCountTemp == 1) {
            val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
            textView.text = getString(R.string.mine_offline_all_start_download)
        }
    }


    /**
     * Restarts the videos that allStopDownload saved, each only while the counter allows it, with
     * a toast for each one over the limit; with nothing saved it fills free slots from the list in
     * order via refreshDownloadFile.
     */
    internal fun allStartDownload() {
        if (CollectionUtils.isNotEmpty(arrayTempDownload)) {
            for (videoIntro in arrayTempDownload) {
                if (downloadCountTemp <= downloadMaxValue) {
                    startDownload(videoIntro, videoIntro.rvPosition)
                } else ToastUtils.showShortFormat(getString(R.string.mine_select_course_download_cached_count, downloadMaxValue))
            }
        } else {
            refreshDownloadFile()
        }
    }

    internal fun allStopDownload() {
        // mKeyFiles is copied into arrayTempDownload first, because the loop removes each entry
        // from mKeyFiles.
        arrayTempDownload.clear()
        for ((_, value) in mKeyFiles) {
            arrayTempDownload.add(value)
        }
        for (videoIntro in arrayTempDownload) {
            stopDownload(videoIntro)
            --downloadCountTemp
            mKeyFiles.remove(videoIntro.refererUrl)
            CacheSingletonUtil.getInstance().remove(videoIntro.refererUrl)
            // Passing false renumbers positions without starting other videos while everything is
            // being stopped.
            refreshDownloadFile(false)
            videoIntro.downloadStatus = 0
            mOfflineCachingViewBinder.updateItemDownload(videoIntro.downloadProgress, videoIntro.rvPosition, 0)
            saveDb(videoIntro)
        }
    }

    override fun onSelectClick(videoIntro: VideoIntro, position: Int) {
        setTextDeleteColor()
    }

    override fun onUnSelectClick(videoIntro: VideoIntro, position: Int) {
        setTextDeleteColor()
    }

    /**
     * Retry path: an errored video (status 0 with a message) that is still in mKeyFiles first
     * gives back its slot and loses its referer URL, so startDownload below fetches a fresh one
     * from the presenter.
     */
    override fun onDownloadClick(videoIntro: VideoIntro, position: Int) {
        if (videoIntro.downloadStatus == 0 && !TextUtils.isEmpty(videoIntro.downloadErrorMessage)) {
            if (mKeyFiles.containsKey(videoIntro.refererUrl)) {
                --downloadCountTemp
                mKeyFiles.remove(videoIntro.refererUrl)
                CacheSingletonUtil.getInstance().remove(videoIntro.refererUrl)
                videoIntro.downloadStatus = 0
                videoIntro.refererUrl = ""
                videoIntro.downloadErrorMessage = ""
            }
        }
        // Example with limit 1: counter 1 passes and becomes 2; a second click sees 2 and gets the
        // toast.
        if (downloadCountTemp <= downloadMaxValue) {
            startDownload(videoIntro, position)
        } else
            ToastUtils.showShortFormat(getString(R.string.mine_select_course_download_cached_count, downloadMaxValue))
        // A counter above 1 means something runs, so the button offers stop-all.
        if (downloadCountTemp > 1) {
            val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
            textView.text = getString(R.string.mine_offline_all_stop_download)
        }
    }

    /**
     * Opens the player route with the local play path saved by onDownloadFinish.
     */
    override fun onPlayFileClick(videoIntro: VideoIntro, position: Int) {
        NavigationHelper.getInstance()
                .navigate("/mine/superplayerview", "videoUrlPath", videoIntro.videoPlayPath, "videoTitle", videoIntro.title)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppGlobals.eventBus.unregister(this)
    }

    /**
     * Delivered on the main thread. A new limit stops every download, and refreshDownloadFile then
     * restarts from the top of the list up to the new limit; an unchanged value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCachingVideoCount(event: CourseEvents.DownloadCountEvent) {
        if (downloadMaxValue != event.count) {
            downloadMaxValue = event.count
            val btnCachedCount = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_cached_count)
            btnCachedCount.text = getString(R.string.mine_select_course_download_cached_count, downloadMaxValue)
            val btnStart = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
            btnStart.text = getString(R.string.mine_offline_all_stop_download)
            allStopDownload()
            refreshDownloadFile()
        }
    }

    override fun onDownloadFinish(mediaInfo: TXVodDownloadMediaInfo?) {
        val videoIntro = mKeyFiles[mediaInfo?.url]
        // The position is read while the stored media info JSON is still set, because
        // rvItemRealLocation parses it and the JSON is cleared below.
        val rvPosition = rvItemRealLocation(mediaInfo, videoIntro)
        if (videoIntro == null) {
            return
        }
        if (mediaInfo == null) {
            return
        }
        // Status 1 marks the video finished; the saveDb below captures that status, and its
        // subscriber gives back the slot and removes the row through refreshRvPosition, which may
        // start the next video.
        videoIntro.downloadStatus = 1
        videoIntro.tXVodDownloadMediaInfoToJson = ""
        videoIntro.videoPlayPath = mediaInfo.playPath ?: ""
        val downloadSizeCount = FileSizeUtils.formatSize(mediaInfo.downloadSize.toLong())
        val downloadSize = FileSizeUtils.formatSize(mediaInfo.size.toLong())
        // Only a visible row is redrawn here; the notifyDataSetChanged in refreshRvPosition
        // redraws the rest.
        if (isCurrentListViewItemVisible(rvPosition)) {
            mOfflineCachingViewBinder.updateItemDownload(100, rvPosition, 1, videoIntro.videoPlayPath, downloadSizeCount, downloadSize)
        }
        cachedVideoSize += mediaInfo.size.toLong()
        val textViewCachedTextTip = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_text_tip)
        textViewCachedTextTip.text = getString(R.string.mine_offline_cached, FileSizeUtils.formatSize(cachedVideoSize), StorageUtils.getAvailableSize())
        videoIntro.downloadVideoSize = mediaInfo.size
        videoIntro.downloadSize = downloadSizeCount
        videoIntro.downloadSizeCount = downloadSize
        saveDb(videoIntro)
        // A finished video is dropped from the selection, and the delete button count follows.
        mOfflineCachingViewBinder.selectedVideos.remove(videoIntro)
        setTextDeleteColor()
    }

    /**
     * An error keeps the URL entry and the slot; the stored message marks the video for the retry
     * path in onDownloadClick. Code and text are joined by two spaces, so code 12 with text x
     * gives "12  x".
     */
    override fun onDownloadError(mediaInfo: TXVodDownloadMediaInfo?, errorCode: Int, errorMsg: String?) {
        val videoIntro = mKeyFiles[mediaInfo?.url]
        if (videoIntro != null) {
            videoIntro.downloadStatus = 0
            videoIntro.downloadErrorMessage = "$errorCode  $errorMsg"
            mOfflineCachingViewBinder.updateItemDownload(videoIntro.downloadProgress, rvItemRealLocation(mediaInfo, videoIntro), 0, errorMessage = videoIntro.downloadErrorMessage)
            saveDb(videoIntro)
        }
    }

    override fun onDownloadStart(mediaInfo: TXVodDownloadMediaInfo?) {
    }

    override fun onDownloadProgress(mediaInfo: TXVodDownloadMediaInfo?) {
        val videoIntro = mKeyFiles[mediaInfo?.url]
        val rvPosition = rvItemRealLocation(mediaInfo, videoIntro)
        if (videoIntro != null) {
            videoIntro.downloadStatus = 2
            if (mediaInfo != null) {
                val downloadSizeCount = FileSizeUtils.formatSize(mediaInfo.downloadSize.toLong())
                val downloadSize = FileSizeUtils.formatSize(mediaInfo.size.toLong())
                // progress is a fraction scaled by 100 and truncated, so 0.257 gives 25.
                videoIntro.downloadProgress = (mediaInfo.progress * 100).toInt()
                if (isCurrentListViewItemVisible(rvPosition)) {
                    mOfflineCachingViewBinder.updateItemDownload(videoIntro.downloadProgress, rvPosition, 2, mediaInfo.playPath ?: "", downloadSizeCount, downloadSize)
                }
            }
        }
    }

    override fun onDownloadStop(mediaInfo: TXVodDownloadMediaInfo?) {
    }

    /**
     * Returns 0 for every key without reading it.
     */
    override fun hlsKeyVerify(mediaInfo: TXVodDownloadMediaInfo?, url: String?, encryptedKey: ByteArray?): Int {
        return 0
    }

    /**
     * True when the position lies between the first and last visible rows, ends included; with no
     * rows both ends are RecyclerView.NO_POSITION (-1), so no valid position matches.
     */
    private fun isCurrentListViewItemVisible(rvRealLocation: Int): Boolean {
        val recyclerView = findViewById<RecyclerView>(R.id.jalrenia_content)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        return first <= rvRealLocation && last >= rvRealLocation
    }

    private fun stopDownload(videoIntro: VideoIntro) {
        // Videos without stored media info JSON, such as those waiting for a URL or after a URL
        // failure, are never passed to the downloader.
        if (!TextUtils.isEmpty(videoIntro.tXVodDownloadMediaInfoToJson)) {
            mDownloader.stopDownload(Gson().fromJson(videoIntro.tXVodDownloadMediaInfoToJson, TXVodDownloadMediaInfo::class.java))
        }
    }

    /**
     * Stops the download, then on an io thread deletes the database row and, when the status is
     * not 0, the file named by the last part of the stored play path; a play path ending in
     * /abc/v1 gives v1 under the txdownload folder of the download path.
     */
    @SuppressLint("CheckResult")
    private fun deleteDb(videoIntro: VideoIntro) {
        stopDownload(videoIntro)
        Observable.just(videoIntro).map(Function<VideoIntro, VideoIntro> { v ->
            mCourseVideoIntroDBHelper.deleteVideoIntro(v)
            if (v.downloadStatus != 0) {
                val mediaInfo = Gson().fromJson(videoIntro.tXVodDownloadMediaInfoToJson, TXVodDownloadMediaInfo::class.java)
                val playPath = mediaInfo.playPath
                val index = playPath.lastIndexOf("/") + 1
                val videoName = playPath.substring(index)
                val videoPath = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/videofile/txdownload/$videoName"
                FileUtils.delete(File(videoPath))
            }
            v
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(Consumer<VideoIntro> { videoIntro ->
            if (videoIntro.downloadStatus != 0) {
                --downloadCountTemp
            }
            if (videoIntro.downloadStatus == 0 && !TextUtils.isEmpty(videoIntro.downloadErrorMessage)) {
                --downloadCountTemp
            }
            // The shared button label then follows the counter: 1 means idle, above 1 means busy.
            if (downloadCountTemp == 1) {
                val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
                textView.text = getString(R.string.mine_offline_all_start_download)
            } else if (downloadCountTemp > 1) {
                val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
                textView.text = getString(R.string.mine_offline_all_stop_download)
            }
            if (arrayTempDownload.contains(videoIntro)) arrayTempDownload.remove(videoIntro)
            // Passing false keeps refreshDownloadFile from starting other videos after a delete.
            refreshRvPosition(videoIntro, false)
        }, Consumer<Throwable> { it.printStackTrace() })
    }


    @SuppressLint("CheckResult")
    private fun saveDb(videoIntro: VideoIntro) {
        // The status this save is for: a finish after it comes with a save of its own, so only
        // that one frees the slot.
        val status = videoIntro.downloadStatus
        // The save runs on an io thread; only the subscriber, on the main thread, touches the
        // counter and the list.
        Observable.just(videoIntro).map(Function<VideoIntro, VideoIntro> { v ->
            mCourseVideoIntroDBHelper.saveVideoIntro(v)
            v
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(Consumer<VideoIntro> { videoIntro ->
            if (status == 1) {
                --downloadCountTemp
                refreshRvPosition(videoIntro)
            }
        }, Consumer<Throwable> { it.printStackTrace() })
    }


    // List position stored for the video when the media info belongs to its download, else 0
    private fun rvItemRealLocation(mediaInfo: TXVodDownloadMediaInfo?, videoIntro: VideoIntro?): Int {
        // An empty or unreadable stored JSON makes Gson return null or throw, and both end in the
        // catch, leaving 0.
        var rvRealLocation = 0
        if (mediaInfo != null && videoIntro != null) {
            try {
                val url = mediaInfo.url
                val storedMediaInfo = Gson().fromJson(videoIntro.tXVodDownloadMediaInfoToJson, TXVodDownloadMediaInfo::class.java)
                if (url == storedMediaInfo.url) {
                    rvRealLocation = videoIntro.rvPosition
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return rvRealLocation
    }

    /**
     * Walks mCourseInfoLists with the row index. Tracked videos get their rvPosition and map entry
     * refreshed; untracked ones not waiting for a URL are started while the limit allows, and each
     * start raises the counter, so only free slots are filled. With limit 2, counter 1 and three
     * untracked videos, the first two start (counter 3) and the third waits.
     */
    private fun refreshDownloadFile(isStartDownload: Boolean = true) {
        var index = 0
        for (videoIntro in mCourseInfoLists) {
            if (mKeyFiles.containsKey(videoIntro.refererUrl)) {
                videoIntro.rvPosition = index
                mKeyFiles[videoIntro.refererUrl] = videoIntro
            } else {
                // A video still waiting for its URL (status 3) has been started already.
                if (isStartDownload && videoIntro.downloadStatus != 3) {
                    if (downloadCountTemp <= downloadMaxValue) {
                        startDownload(videoIntro, index)
                    }
                }
            }
            ++index
        }
    }

    /**
     * Removes a finished or deleted video from the list, both URL maps and the adapter. An empty
     * list shows the empty state and hides the two bottom buttons; otherwise rows are re-indexed
     * and, when isStartDownload is true, free slots are refilled.
     */
    private fun refreshRvPosition(videoIntro: VideoIntro, isStartDownload: Boolean = true) {
        mCourseInfoLists.remove(videoIntro)
        mKeyFiles.remove(videoIntro.refererUrl)
        CacheSingletonUtil.getInstance().remove(videoIntro.refererUrl)
        mItems.remove(videoIntro)
        mAdapter.notifyDataSetChanged()
        if (mItems.isEmpty()) {
            contentLoadingEmpty()
            val btnStart = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
            btnStart.visibility = View.GONE
            val btnCachedCount = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_cached_count)
            btnCachedCount.visibility = View.GONE
        } else {
            contentLoadingComplete()
            refreshDownloadFile(isStartDownload)
        }
    }

    /**
     * Loads every stored video on an io thread and handles the result on the main thread:
     * onSubscribe resets the state, onNext fills the list, and onComplete sets up the downloader
     * and starts or resumes downloads.
     */
    private fun getLocalDataList() {
        Observable.create(ObservableOnSubscribe<List<VideoIntro>> { emitter ->
            try {
                emitter.onNext(mCourseVideoIntroDBHelper.allVideoIntros)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : Observer<List<VideoIntro>> {
            override fun onSubscribe(d: Disposable) {
                mRxManage.add(d)
                contentLoading()
                mKeyFiles = HashMap()
                mCourseInfoLists = ArrayList()
                // The limit comes from the key mine_caching_download_count, with 1 when it is
                // missing.
                val downloadCount: Int = AppGlobals.mmkvPrefs.getInteger("mine_caching_download_count", 1)
                downloadMaxValue = downloadCount
            }

            override fun onNext(dataFiles: List<VideoIntro>) {
                if (CollectionUtils.isNotEmpty(dataFiles)) {
                    mCourseInfoLists = dataFiles as ArrayList<VideoIntro>
                    val temps = ArrayList<VideoIntro>()
                    for (videoIntro in mCourseInfoLists) {
                        // Finished videos (status 1) only add their size to cachedVideoSize and
                        // are removed from the list.
                        if (videoIntro.downloadStatus == 1) {
                            cachedVideoSize += videoIntro.downloadVideoSize
                            temps.add(videoIntro)
                        }
                    }
                    mCourseInfoLists.removeAll(temps)
                    mItems.clear()
                    mItems.addAll(mCourseInfoLists)
                    mAdapter.notifyDataSetChanged()
                }
                // With no rows both bottom buttons are hidden and the empty state is shown.
                if (mItems.isEmpty()) {
                    val btnStart = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
                    btnStart.visibility = View.GONE
                    val btnCachedCount = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_cached_count)
                    btnCachedCount.visibility = View.GONE
                    contentLoadingEmpty()
                } else {
                    val btnStart = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_start)
                    btnStart.visibility = View.VISIBLE
                    val btnCachedCount = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_cached_count)
                    btnCachedCount.visibility = View.VISIBLE
                    contentLoadingComplete()
                }
            }

            override fun onError(e: Throwable) {
                contentLoadingError()
            }

            override fun onComplete() {
                mDownloader = TXVodDownloadManager.getInstance()
                // Downloads go under the app's external downloads folder in videofile; deleteDb
                // looks for files in its txdownload subfolder.
                mDownloader.setDownloadPath("${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/videofile")
                mDownloader.setListener(this@OfflineCachingActivity)
                CacheSingletonUtil.getInstance()
                val files = CacheSingletonUtil.getCacheSingletonMap()
                // A non-empty singleton map means downloads from an earlier visit are tracked: it
                // becomes mKeyFiles, the counter rises once per running or errored video, and
                // refreshDownloadFile re-indexes them and fills any free slots.
                if (files.isNotEmpty()) {
                    mKeyFiles = CacheSingletonUtil.getCacheSingletonMap() as HashMap<String, VideoIntro>
                    for (videoIntro in mCourseInfoLists) {
                        // && binds tighter than ||, so this counts status 2, or status 0 with an
                        // error message.
                        if (videoIntro.downloadStatus == 2 || videoIntro.downloadStatus == 0 && !TextUtils.isEmpty(videoIntro.downloadErrorMessage)) ++downloadCountTemp
                    }
                    refreshDownloadFile()
                } else {
                    // With nothing tracked, each video within the limit has its referer URL
                    // cleared so startDownload asks the presenter for a new one; the rest are set
                    // to status 0.
                    var index = 0
                    for (videoIntro in mCourseInfoLists) {
                        if (downloadCountTemp <= downloadMaxValue) {
                            videoIntro.refererUrl = ""
                            startDownload(videoIntro, index)
                        } else {
                            videoIntro.downloadStatus = 0
                        }
                        ++index
                    }
                    mItems.clear()
                    mItems.addAll(mCourseInfoLists)
                    mAdapter.notifyDataSetChanged()
                }
                val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_text_tip)
                textView.text = getString(R.string.mine_offline_cached, FileSizeUtils.formatSize(cachedVideoSize), StorageUtils.getAvailableSize())
                val textViewAllStartDown = findViewById<AppCompatTextView>(R.id.mine_ac_offline_caching_btn_start)
                // The label is the state and is switched after each action.
                textViewAllStartDown.setOnClickListener { v ->
                    val tv = v as AppCompatTextView
                    val text = tv.text
                    if (text == getString(R.string.mine_offline_all_stop_download)) {
                        allStopDownload()
                        tv.text = getString(R.string.mine_offline_all_start_download)
                    } else if (text == getString(R.string.mine_offline_all_start_download)) {
                        allStartDownload()
                        tv.text = getString(R.string.mine_offline_all_stop_download)
                    }
                }
                val textViewCachedDownloadCount = findViewById<TextView>(R.id.mine_ac_offline_caching_btn_cached_count)
                textViewCachedDownloadCount.text = getString(R.string.mine_select_course_download_cached_count, downloadMaxValue)
                textViewCachedDownloadCount.setOnClickListener { NavigationHelper.getInstance().navigate("/mine/cachingcount") }
                setTextDeleteColor()
            }
        })
    }

    /**
     * Enables delete with the selection count when anything is selected; the select-all label
     * shows the cancel text only when the selection size equals the list size.
     */
    internal fun setTextDeleteColor() {
        val temp = mOfflineCachingViewBinder.selectedVideos.size
        if (temp > 0) {
            val textViewAllDel = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_delete)
            textViewAllDel.isEnabled = true
            textViewAllDel.text = getString(R.string.mine_ac_caching_delete_count, temp)
            textViewAllDel.setTextColor(ContextCompat.getColor(textViewAllDel.context, R.color.mine_ac_offline_caching_text_color))
            if (temp == mCourseInfoLists.size) {
                val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_select)
                textView.text = getString(R.string.mine_ac_caching_cancel_check_all)
            } else {
                val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_select)
                textView.text = getString(R.string.mine_ac_caching_check_all)
            }
        } else {
            val textView = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_delete)
            textView.isEnabled = false
            textView.text = getString(R.string.mine_ac_caching_delete)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.mine_ac_offline_caching_text_color_un_select))
            val textViewAllSelect = findViewById<TextView>(R.id.mine_ac_offline_caching_cached_ll_btn_all_select)
            textViewAllSelect.text = getString(R.string.mine_ac_caching_check_all)
        }
    }

    /**
     * Takes a slot first and shows the row as status 3 (waiting). Without a referer URL the
     * presenter fetches one and the download continues in downloadUrlSuccess or
     * downloadUrlFailure; otherwise it starts here, tracked in both maps and saved.
     */
    internal fun startDownload(videoIntro: VideoIntro, position: Int) {
        ++downloadCountTemp
        mOfflineCachingViewBinder.updateItemDownload(videoIntro.downloadProgress, position, 3)
        if (TextUtils.isEmpty(videoIntro.refererUrl)) {
            mPresenter.downloadUrl(videoIntro.good_id, videoIntro.subject_id.toInt(), videoIntro.video_filedID, videoIntro, position)
        } else {
            mKeyFiles[videoIntro.refererUrl] = videoIntro
            val cacheVideoIntro = mKeyFiles[videoIntro.refererUrl]
            if (cacheVideoIntro != null) {
                cacheVideoIntro.downloadStatus = 2
                cacheVideoIntro.rvPosition = position
                cacheVideoIntro.userId = ""
                // The media info returned by startDownloadUrl is kept as JSON, which stopDownload
                // and rvItemRealLocation read back later.
                cacheVideoIntro.tXVodDownloadMediaInfoToJson = Gson().toJson(mDownloader.startDownloadUrl(cacheVideoIntro.refererUrl))
                mOfflineCachingViewBinder.updateItemDownload(cacheVideoIntro.downloadProgress, cacheVideoIntro.rvPosition, 2, cacheVideoIntro.videoPlayPath ?: "", cacheVideoIntro.downloadSize
                        ?: "", cacheVideoIntro.downloadSizeCount
                        ?: "")
                CacheSingletonUtil.getInstance().put(videoIntro.refererUrl, cacheVideoIntro)
                saveDb(cacheVideoIntro)
            }
        }
    }

    /**
     * Follows the same start sequence as startDownload with a URL, reached after the presenter
     * returns one; startDownload has already taken the slot.
     */
    override fun downloadUrlSuccess(refererUrl: String, videoIntro: VideoIntro, position: Int) {
        videoIntro.refererUrl = refererUrl
        mKeyFiles[refererUrl] = videoIntro
        val cacheVideoIntro = mKeyFiles[refererUrl]
        if (cacheVideoIntro != null) {
            cacheVideoIntro.downloadStatus = 2
            // Rows may have left the list while the URL was fetched, so the row is looked up again.
            cacheVideoIntro.rvPosition = mItems.indexOf(videoIntro)
            cacheVideoIntro.userId = ""
            cacheVideoIntro.tXVodDownloadMediaInfoToJson = Gson().toJson(mDownloader.startDownloadUrl(refererUrl))
            mOfflineCachingViewBinder.updateItemDownload(cacheVideoIntro.downloadProgress, cacheVideoIntro.rvPosition, 2, cacheVideoIntro.videoPlayPath ?: "", cacheVideoIntro.downloadSize
                    ?: "", cacheVideoIntro.downloadSizeCount
                    ?: "")
            CacheSingletonUtil.getInstance().put(refererUrl, cacheVideoIntro)
            saveDb(cacheVideoIntro)
        }
    }

    /**
     * The video's own video_url becomes the map key, and the row shows status 0 with the error;
     * the empty media info JSON keeps stopDownload from calling the downloader for it.
     */
    override fun downloadUrlFailure(errorMsg: String?, videoIntro: VideoIntro, position: Int) {
        videoIntro.refererUrl = videoIntro.video_url
        mKeyFiles[videoIntro.refererUrl] = videoIntro
        val cacheVideoIntro = mKeyFiles[videoIntro.refererUrl]
        if (cacheVideoIntro != null) {
            cacheVideoIntro.downloadStatus = 0
            cacheVideoIntro.rvPosition = mItems.indexOf(videoIntro)
            cacheVideoIntro.userId = ""
            cacheVideoIntro.tXVodDownloadMediaInfoToJson = ""
            mOfflineCachingViewBinder.updateItemDownload(cacheVideoIntro.downloadProgress, cacheVideoIntro.rvPosition, 0, cacheVideoIntro.videoPlayPath ?: "", cacheVideoIntro.downloadSize
                    ?: "", cacheVideoIntro.downloadSizeCount
                    ?: "", errorMsg ?: "")
            CacheSingletonUtil.getInstance().put(videoIntro.refererUrl, cacheVideoIntro)
            saveDb(cacheVideoIntro)
        }

    }
}
