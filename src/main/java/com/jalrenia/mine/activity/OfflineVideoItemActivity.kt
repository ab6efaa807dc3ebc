/*
 * Shows the offline-cached videos of one subject, read from a local database, with
 * pull-to-refresh, an edit mode for multi-select, and deletion of both the files and their
 * records. getLocalDataList reads the records on an IO thread. On the main thread it replaces
 * mCourseInfoLists, copies it into mItems (the adapter's backing list) and recomputes the
 * cached-size tip. The toolbar's right button toggles edit mode by flipping visibilityCheckBox on
 * every entry and swapping the tip for the bottom bar, whose buttons select all or delete what the
 * row binder holds in selectedVideos. deleteFile works one video at a time, and when a subject has
 * no videos left it posts an event whose handler reloads the list.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.OfflineCachingViewBinder

import app.util.CollectionUtils
import app.util.FileSizeUtils
import app.util.FileUtils
import app.util.StorageUtils
import app.util.ToastUtils

import app.core.AppGlobals

import com.jalrenia.support.PtrRefreshHandler

import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout

import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.ArrayList

import app.event.CourseEvents
import app.router.NavigationHelper

import io.reactivex.Observable

import app.db.CourseVideoIntroDBHelper

import org.greenrobot.eventbus.ThreadMode

/**
 * Reached by route path. The subject to show arrives through the injected subject_id extra, and
 * the activity is the click listener of its own row binder.
 */
@Route(path = "/mine/offlinevideoitem")
class OfflineVideoItemActivity : ToolBarActivity<BasePresenter<Any, Any>, BaseModel>(),
    OfflineCachingViewBinder.OnDownloadVideoClickListener {

    /**
     * Assigned only in setupToolBarRightButton2, and only when the toolbar passes a non-null view;
     * the delete-all handler in onCreate writes to it.
     */
    lateinit var rightButton: TextView

    /**
     * Items live in mItems, which becomes the adapter's list in onCreate, so every change to
     * mItems is followed by notifyDataSetChanged.
     */
    private val mAdapter = MultiTypeAdapter()
    private val mItems = ArrayList<Any>()

    /**
     * Filled by ARouter.inject in onCreate from the "subject_id" extra and stays 0 when that extra
     * is absent; every database query and delete here is keyed by it.
     */
    @Autowired(name = "subject_id")
    @JvmField
    var mSubjectId: Int = 0

    private val mCourseVideoIntroDBHelper by lazy {
        CourseVideoIntroDBHelper.getInstance(AppGlobals.boxStore)
    }

    /**
     * One shared instance is registered with the adapter for VideoIntro rows, and its
     * selectedVideos list is the only record of the current selection.
     */
    private val mOfflineCachingViewBinder by lazy {
        OfflineCachingViewBinder(1, this)
    }

    /**
     * Replaced with a fresh empty list when each load subscribes, then with the loaded list when
     * it is non-empty; the edit and select-all loops iterate it.
     */
    private lateinit var mCourseInfoLists: ArrayList<VideoIntro>
    /**
     * Sum of downloadVideoSize over the loaded entries, e.g. 100 + 250 = 350; each completed
     * delete subtracts its entry, so 350 - 100 leaves 250 without a reload.
     */
    private var cachedVideoSize: Long = 0
    /**
     * False while edit mode is on, which blocks pull-to-refresh through checkCanDoRefresh.
     */
    private var isRefresh = true

    //删除文件
    private fun deleteFile(file: VideoIntro) {
        // File and database work runs on the IO scheduler; the callbacks below run on the main
        // thread, where the lists and views are changed.
        Observable.create<Any>(ObservableOnSubscribe {
            val downloadPath =
                getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/videofile/txdownload/"
            val openFileName = file.videoPlayPath
            // The local name is whatever follows the last slash of videoPlayPath, e.g. "a/b/c.mp4"
            // gives 3 + 1 = 4 and "c.mp4"; with no slash, -1 + 1 = 0 keeps the whole string.
            val videoName: String = openFileName.substring(startIndex = openFileName.lastIndexOf("/") + 1)

            val localFile = File(downloadPath + videoName)
            //删除本地文件
            if (FileUtils.delete(localFile)) {
                val db = mCourseVideoIntroDBHelper
                //查询所有课程视频
                val courseVideoIntros = db.getVideoIntros(mSubjectId)
                //循环对比视频地址，视频名称，删除对应的视频记录
                for (courseVideoIntro in courseVideoIntros) {
                    // A record matches only when both title and video_url are equal, and every
                    // matching record is deleted, not only the first.
                    if (file.title == courseVideoIntro.title && file.video_url == courseVideoIntro.video_url) {
                        db.deleteVideoIntro(courseVideoIntro)
                    }
                }
                // Queried again after the deletes so the emptiness check sees the current records.
                val cacheFiles = db.getVideoIntros(mSubjectId)
                //课程已无缓存视频时删除课程记录并通知刷新
                if (cacheFiles == null || cacheFiles.isEmpty()) {
                    // With no videos left, the subject's course record goes too, and the posted
                    // VideoEvent makes onVideoEvent reload this screen.
                    db.deleteCourse(db.findBySubjectId(mSubjectId))
                    AppGlobals.eventBus.post(CourseEvents.VideoEvent())
                }
                it.onComplete()
            } else {
                // When the file delete fails, no database change is made and only the failure
                // toast appears.
                it.onError(Throwable())
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(t: Any) {
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort("删除失败")
                }

                override fun onComplete() {
                    // The entry leaves both lists before the refresh, and setTextDeleteColor then
                    // recounts the selection against the shorter mCourseInfoLists.
                    mItems.remove(file)
                    mCourseInfoLists.remove(file)
                    mAdapter.notifyDataSetChanged()

                    setTextDeleteColor()

                    //更新缓存大小
                    cachedVideoSize -= file.downloadVideoSize
                    // The tip pairs the formatted cached size with the free storage from
                    // StorageUtils.
                    findViewById<TextView>(R.id.mine_ac_offline_video_item_text_tip).text =
                        getString(
                            R.string.mine_offline_cached,
                            FileSizeUtils.formatSize(cachedVideoSize),
                            StorageUtils.getAvailableSize()
                        )
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to mRxManage along with the others this screen
                    // starts.
                    mRxManage.add(d)
                }

            })
    }

    override fun onDownloadClick(videoIntro: VideoIntro, position: Int) {
    }

    /**
     * Opens the player route with the local play path and title of the tapped entry.
     */
    override fun onPlayFileClick(videoIntro: VideoIntro, position: Int) {
        NavigationHelper.getInstance().navigate(
            "/mine/superplayerview",
            "videoUrlPath", videoIntro.videoPlayPath,
            "videoTitle", videoIntro.title
        )
    }

    override fun onStopFileClick(videoIntro: VideoIntro, position: Int) {
    }

    /**
     * The binder keeps the selection list itself; here only the delete and select-all labels are
     * refreshed.
     */
    override fun onSelectClick(videoIntro: VideoIntro, position: Int) {
        setTextDeleteColor()
    }

    override fun onUnSelectClick(videoIntro: VideoIntro, position: Int) {
        setTextDeleteColor()
    }

    /**
     * Delivered on the main thread while registered, which is from onCreate until onDestroy.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoEvent(event: CourseEvents.VideoEvent) {
        //获取本地视频课程列表
        getLocalDataList()
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_title_offline_caching)
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    /**
     * Starts in the non-edit state: checkboxes hidden, tip shown, bottom bar hidden. Each click
     * then compares the button's current text with the edit and cancel strings, so the label
     * itself acts as the mode flag.
     */
    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        if (rightButton2 != null) {
            rightButton = rightButton2 as TextView
            rightButton.setCompoundDrawables(null, null, null, null)
            for (videoIntro in mCourseInfoLists) {
                videoIntro.visibilityCheckBox = false
            }
            rightButton.text = rightButton2.getContext().getString(R.string.mine_ac_caching_edit)
            val tipText: AppCompatTextView = findViewById(R.id.mine_ac_offline_video_item_text_tip)
            tipText.visibility = View.VISIBLE
            val bottomButton: ViewGroup = findViewById(R.id.mine_ac_offline_video_item_ll)
            bottomButton.visibility = View.GONE

            mItems.clear()
            mItems.addAll(mCourseInfoLists)
            mAdapter.notifyDataSetChanged()

            rightButton.setOnClickListener {
                if (rightButton.text == rightButton2.getContext()
                        .getString(R.string.mine_ac_caching_cancel)
                ) {
                    // Leaving edit mode hides the checkboxes, but selectedVideos is not cleared
                    // here.
                    for (videoIntro in mCourseInfoLists) {
                        videoIntro.visibilityCheckBox = false
                    }
                    rightButton.text = rightButton2.getContext().getString(R.string.mine_ac_caching_edit)
                    val tipText: AppCompatTextView = findViewById(R.id.mine_ac_offline_video_item_text_tip)
                    tipText.visibility = View.VISIBLE
                    val bottomButton: ViewGroup = findViewById(R.id.mine_ac_offline_video_item_ll)
                    bottomButton.visibility = View.GONE
                    isRefresh = true
                } else if (rightButton.text == rightButton2.getContext()
                        .getString(R.string.mine_ac_caching_edit)
                ) {
                    // Entering edit mode shows every checkbox, and isRefresh turns false to stop
                    // pull-to-refresh.
                    for (videoIntro in mCourseInfoLists) {
                        videoIntro.visibilityCheckBox = true
                    }
                    rightButton.text =
                        rightButton2.getContext().getString(R.string.mine_ac_caching_cancel)
                    val tipText: AppCompatTextView = findViewById(R.id.mine_ac_offline_video_item_text_tip)
                    tipText.visibility = View.GONE
                    val bottomButton: ViewGroup = findViewById(R.id.mine_ac_offline_video_item_ll)
                    bottomButton.visibility = View.VISIBLE
                    isRefresh = false
                }

                // Rebuilt from mCourseInfoLists so every row rebinds with the new
                // visibilityCheckBox value.
                mItems.clear()
                mItems.addAll(mCourseInfoLists)
                mAdapter.notifyDataSetChanged()
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_offline_video_item)

        // Must run before getLocalDataList below, since the query reads mSubjectId.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this)

        mAdapter.register(VideoIntro::class.java, mOfflineCachingViewBinder)

        mAdapter.items = mItems

        val recyclerView =
            findViewById<RecyclerView>(R.id.yun_yang_recycle_view)?.also { rv ->
                rv.layoutManager = LinearLayoutManager(this)
                rv.adapter = mAdapter
                (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            }!!

        val header = PtrClassicDefaultHeader(this)
        findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).apply {
            setHeaderView(header)
            addPtrUIHandler(header)
            setPtrHandler(object : PtrRefreshHandler(recyclerView) {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?
                ): Boolean {
                    // Refresh needs both the edit-mode gate and the handler's own check on the
                    // list.
                    return isRefresh && super.checkCanDoRefresh(frame, content, header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    getLocalDataList()
                }
            })
        }

        //获取本地视频课程列表
        getLocalDataList()

        // Registration happens after the first load has started; the handler only calls
        // getLocalDataList again.
        AppGlobals.eventBus.register(this)

        //删除/全选
        findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_select).setOnClickListener {
            // The toggle reads the button's label. Check-all marks every entry checked and fills
            // selectedVideos with all of them, while cancel unchecks all and empties it.
            // Checkboxes stay visible either way.
            val cancelAllSelect: TextView =
                it as AppCompatTextView
            val cancelAllSelectText = cancelAllSelect.text

            if (cancelAllSelectText == getString(R.string.mine_ac_caching_check_all)) {
                cancelAllSelect.text =
                    getString(R.string.mine_ac_caching_cancel_check_all)
                for (videoIntro in mCourseInfoLists) {
                    videoIntro.visibilityCheckBox = true
                    videoIntro.checked = true
                }
                val selectedVideos = mOfflineCachingViewBinder.selectedVideos
                selectedVideos.clear()
                selectedVideos.addAll(mCourseInfoLists)

            } else if (cancelAllSelectText == getString(R.string.mine_ac_caching_cancel_check_all)) {
                cancelAllSelect.text = getString(R.string.mine_ac_caching_check_all)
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
        findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_delete).setOnClickListener {
            val localList = ArrayList<VideoIntro>()
            val selectedVideos: ArrayList<VideoIntro> =
                mOfflineCachingViewBinder.selectedVideos
            // Each deleteFile call is asynchronous, so entries leave the lists later, one by one,
            // in its completion callback.
            for (videoIntro in selectedVideos) {
                localList.add(videoIntro)
                deleteFile(videoIntro)
            }
            // Removal waits until after the loop, because removing from selectedVideos while
            // iterating it would throw ConcurrentModificationException.
            selectedVideos.removeAll(localList)

            setTextDeleteColor()

            // The screen leaves edit mode at once, while the deletions may still be running.
            for (videoIntro in mCourseInfoLists) {
                videoIntro.visibilityCheckBox = false
            }
            rightButton.text = getString(R.string.mine_ac_caching_edit)
            isRefresh = true
            findViewById<LinearLayoutCompat>(R.id.mine_ac_offline_video_item_ll).visibility =
                View.GONE
            findViewById<AppCompatTextView>(R.id.mine_ac_offline_video_item_text_tip).visibility =
                View.VISIBLE

            mItems.clear()
            mItems.addAll(mCourseInfoLists)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppGlobals.eventBus.unregister(this)
    }

    /**
     * Run at start, on pull-to-refresh and on each VideoEvent. Each run resets mCourseInfoLists
     * when it subscribes and shows loading, empty or error states through the base activity.
     */
    fun getLocalDataList() {
        Observable.create<List<VideoIntro>>(
            ObservableOnSubscribe<List<VideoIntro>> { observableEmitter ->
                try {
                    observableEmitter.onNext(mCourseVideoIntroDBHelper.getVideoIntros(mSubjectId))
                    observableEmitter.onComplete()
                } catch (e: Exception) {
                    observableEmitter.onError(e)
                }
            }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<VideoIntro>> {

                override fun onError(e: Throwable) {
                    contentLoadingError()
                }

                override fun onSubscribe(d: Disposable) {
                    mRxManage.add(d)
                    contentLoading()
                    // Reset here so the list is never stale when the query returns nothing.
                    mCourseInfoLists = ArrayList<VideoIntro>()
                }

                // With an empty result, mItems is cleared and mCourseInfoLists stays the empty
                // list from onSubscribe, while cachedVideoSize and the tip keep their earlier
                // values.
                override fun onNext(dataFiles: List<VideoIntro>) {
                    mItems.clear()

                    if (CollectionUtils.isNotEmpty(dataFiles)) {
                        //获取本地视频课程数据列表
                        mItems.addAll(dataFiles)
                        // The list returned by the helper becomes mCourseInfoLists itself, so
                        // later removals change that same list.
                        mCourseInfoLists = dataFiles as ArrayList<VideoIntro>
                        // Reset before summing so repeated loads do not add on top of the last
                        // total.
                        cachedVideoSize = 0
                        for (videoIntro in mCourseInfoLists) {
                            //计算文件缓存大小
                            cachedVideoSize += videoIntro.downloadVideoSize
                        }
                        findViewById<TextView>(R.id.mine_ac_offline_video_item_text_tip).text =
                            getString(
                                R.string.mine_offline_cached,
                                FileSizeUtils.formatSize(cachedVideoSize),
                                StorageUtils.getAvailableSize()
                            )
                    }

                    //更新列表
                    mAdapter.notifyDataSetChanged()

                    //停止下拉刷新
                    findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()

                    setTextDeleteColor()

                    // An empty list shows the empty state instead of completing the content.
                    if (mItems.isEmpty()) {
                        contentLoadingEmpty()
                        return
                    }

                    contentLoadingComplete()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Syncs the bottom bar with the binder's selection. With 3 entries and 3 selected, delete
     * reads with count 3 and select-all reads cancel-all. With 2 selected it reads check-all. With
     * none, delete is disabled and greyed.
     */
    private fun setTextDeleteColor() {
        val selectedVideos = mOfflineCachingViewBinder.selectedVideos
        if (selectedVideos.isNotEmpty()) {
            val deleteText = findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_delete)
            deleteText.isEnabled = true
            deleteText.text =
                getString(R.string.mine_ac_caching_delete_count, mOfflineCachingViewBinder.selectedVideos.size)
            deleteText.setTextColor(
                ContextCompat.getColor(
                    deleteText.context,
                    R.color.mine_ac_offline_caching_text_color
                )
            )
            // Compares sizes only, so it relies on selectedVideos holding entries of the current
            // list.
            if (selectedVideos.size == mCourseInfoLists.size) {
                findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_select).text =
                    getString(R.string.mine_ac_caching_cancel_check_all)
            } else {
                findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_select).text =
                    getString(R.string.mine_ac_caching_check_all)
            }
        } else {
            val deleteText = findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_delete)
            deleteText.isEnabled = false
            deleteText.text =
                getString(R.string.mine_ac_caching_delete)
            deleteText.setTextColor(
                ContextCompat.getColor(
                    deleteText.context,
                    R.color.mine_ac_offline_caching_text_color_un_select
                )
            )
            findViewById<TextView>(R.id.mine_ac_offline_video_item_ll_btn_all_select).text =
                getString(R.string.mine_ac_caching_check_all)
        }
    }
}
