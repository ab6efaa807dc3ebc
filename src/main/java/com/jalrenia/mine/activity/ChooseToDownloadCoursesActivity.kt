/*
 * Shows the course videos that can still be downloaded, lets the user pick some, and stores the
 * picks before opening the offline caching screen. Data arrives through a sticky course-video
 * event. Once storage permissions are granted, recorded lessons and live entries that pass a
 * status and URL filter are merged into one VideoIntro list, items already stored locally are
 * dropped, and the rest fill the adapter. The row binder reports taps through the select and
 * unselect callbacks, which keep the selection list and the toolbar labels in step, while the
 * toolbar check-all action marks up to 30 items at once. The download button writes each picked
 * item and its parent Video to the local database and closes the screen.
 */
package com.jalrenia.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.Video
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.ChooseToDownloadCoursesViewBinder
import app.util.CollectionUtils
import app.util.StorageUtils
import app.util.ToastUtils
import org.greenrobot.eventbus.Subscribe
import app.core.AppGlobals
import app.event.CourseEvents
import app.router.NavigationHelper
import io.reactivex.Observable
import app.db.CourseVideoIntroDBHelper
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so other screens open it by path string rather than by
 * class.
 */
@Route(path = "/mine/choosetodownloadcourses")
class ChooseToDownloadCoursesActivity :
    ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>(),
    ChooseToDownloadCoursesViewBinder.OnChooseVideoClickListener {

    /**
     * Taken from the shared box store on first use, which is either the stored-item lookup during
     * an event or the first saveDb call.
     */
    private val courseVideoIntroDBHelper: CourseVideoIntroDBHelper by lazy {
        CourseVideoIntroDBHelper.getInstance(AppGlobals.boxStore)
    }

    /**
     * mItems is the very list the adapter reads, so it is always cleared and refilled in place and
     * then followed by notifyDataSetChanged, never replaced.
     */
    private val mAdapter = MultiTypeAdapter()
    private val mItems = ArrayList<Any>()

    /**
     * Rebuilt from scratch on every video event. It holds every offerable item, before the 30-item
     * selection cap. Empty until then.
     */
    private var mCourseInfoLists = ArrayList<VideoIntro>()

    /**
     * Empty until an event arrives with permission granted and a non-empty video list, which
     * starts a new selection.
     */
    private var mVideoIntros = ArrayList<VideoIntro>()
    /**
     * Assigned only in setupToolBarRightButton2; setTextDeleteColor reads it, so the toolbar must
     * be set up before any selection change or the lateinit access throws.
     */
    private lateinit var rightButton: TextView
    /**
     * The check-all action edits this binder's selectedVideos directly so that its rows draw the
     * same checks the activity holds in mVideoIntros.
     */
    private val mChooseToDownloadCoursesViewBinder: ChooseToDownloadCoursesViewBinder by lazy {
        ChooseToDownloadCoursesViewBinder(this)
    }

    /**
     * Goods id from the latest event, stamped onto each VideoIntro when it is selected.
     */
    private var mGooId = 0
    /**
     * Raw videos of the latest event that had a non-empty list; saveDb searches it for the parent
     * Video of a picked item.
     */
    private lateinit var mVideo: ArrayList<Video>

    /**
     * The map step runs on the thread that subscribes, here the main thread, because observeOn
     * only moves the empty onNext and the onError handlers to the io scheduler; errors are only
     * printed.
     */
    @SuppressLint("CheckResult")
    private fun saveDb(videoIntro: VideoIntro) {
        var video: Video? = null
        Observable.just(videoIntro)
            .map {
                // The scan does not stop at a match, so if two videos share a subject id the last
                // one wins; if none matches, video stays null and the lookup below uses subject id
                // 0.
                for (candidate in mVideo) {
                    if (candidate.subject_id.toLong() == it.subject_id) {
                        video = candidate
                    }
                }
                // The Video is inserted only when findBySubjectId returns null for its subject id,
                // while the intro on the next step is saved for every picked item.
                if (courseVideoIntroDBHelper.findBySubjectId(video?.subject_id ?: 0) == null) {
                    courseVideoIntroDBHelper.insertVideo(video)
                }
                courseVideoIntroDBHelper.saveVideoIntro(it)
                return@map it
            }
            .observeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
    }

    /**
     * Recomputes the download button caption and the right toolbar label from the selection size;
     * both captions also include StorageUtils.getAvailableSize().
     */
    private fun setTextDeleteColor() {

        val size = mVideoIntros.size
        if (size > 0) {

            val selectDownloadCount = getString(
                R.string.mine_select_download_count, size,
                StorageUtils.getAvailableSize()
            )

            findViewById<Button>(R.id.mine_ac_choose_to_download_course_btn_download).text =
                selectDownloadCount

            // The label flips to "cancel check all" at exactly 30 selections, the same cap the
            // check-all action enforces, or when every offered item is selected.
            if (size == 30 || size == mCourseInfoLists.size) {
                // Example: with 12 offered and 12 selected the label becomes cancel check all;
                // with 12 selected out of 40 it stays check all.
                rightButton.text = getString(R.string.mine_ac_caching_cancel_check_all)
            } else {
                rightButton.text = getString(R.string.mine_ac_caching_check_all)
            }

        } else {

            // With nothing selected the caption drops the count and the label goes back to check
            // all.
            val selectDownloadCountCaching = getString(
                R.string.mine_select_download_count_caching,
                StorageUtils.getAvailableSize()
            )
            findViewById<Button>(R.id.mine_ac_choose_to_download_course_btn_download).text =
                selectDownloadCountCaching

            rightButton.text = getString(R.string.mine_ac_caching_check_all)
        }
    }

    /**
     * The adapter is wired to mItems before the bus registration because a sticky event can be
     * handled as soon as register is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_choose_to_download_courses)
        mAdapter.register(VideoIntro::class.java, mChooseToDownloadCoursesViewBinder)
        mAdapter.items = mItems
        val recyclerView = findViewById<RecyclerView>(R.id.jalrenia_content)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        AppGlobals.eventBus.register(this)
        findViewById<Button>(R.id.mine_ac_choose_to_download_course_btn_download).apply {
            text = getString(
                R.string.mine_select_download_count_caching,
                StorageUtils.getAvailableSize()
            )
            // Download proceeds only with a non-empty selection: each item is saved, the offline
            // caching screen is opened and this one finishes; otherwise a tip toast is shown.
            setOnClickListener {
                if (CollectionUtils.isNotEmpty(mVideoIntros)) {
                    for (videoIntro in mVideoIntros) {
                        saveDb(videoIntro)
                    }
                    NavigationHelper.getInstance()
                        .navigate("/mine/offlinecaching")
                    finish()
                } else {
                    ToastUtils.showShortFormat(getString(R.string.mine_select_course_download_tip))
                }
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate so events stop reaching a destroyed activity.
        AppGlobals.eventBus.unregister(this)
    }

    /**
     * Called by the row binder when a row is checked; items are appended, so the selection order
     * follows tap order.
     */
    override fun onSelectClick(videoIntro: VideoIntro, position: Int) {
        videoIntro.good_id = mGooId
        mVideoIntros.add(videoIntro)
        setTextDeleteColor()
    }

    /**
     * remove drops the first equal item, then both captions are refreshed.
     */
    override fun onUnSelectClick(videoIntro: VideoIntro, position: Int) {
        mVideoIntros.remove(videoIntro)
        setTextDeleteColor()
    }

    /**
     * Sticky, so an event posted before this screen opened is still delivered when it registers.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onVideoListEvent(videoListEvent: CourseEvents.CourseVideoEvent) {
        mGooId = videoListEvent.goodId
        val rxPermissions = RxPermissions(this)
        // The callback gets true only if both storage permissions are granted; on denial a toast
        // is shown and the current list and selection stay as they were.
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { aBoolean ->
                if (aBoolean) {

                    // Reset before the emptiness check, so an event with no videos leaves it empty
                    // and shows the empty state.
                    mCourseInfoLists = ArrayList()


                    if (CollectionUtils.isNotEmpty(
                            videoListEvent.videos
                        )
                    ) {
                        // The cast keeps the event's own list by reference; it is not copied.
                        mVideo = videoListEvent.videos as ArrayList<Video>
                        mVideoIntros = ArrayList<VideoIntro>()
                        val subjectIds: ArrayList<Long> = ArrayList<Long>()
                        // First pass, recorded lessons: every VideoIntro under each record takes
                        // the parent Video's subject id and name, starts unchecked with its
                        // checkbox hidden, and is added in record order.
                        for (video in videoListEvent.videos) {
                            val subjectId = video.subject_id
                            val subjectName = video.subject_name
                            subjectIds.add(video.subject_id.toLong())
                            if (video.record != null) {
                                for (record in video.record!!) {
                                    for (videoIntro in record.videoInfos!!) {
                                        videoIntro.subject_id=(subjectId.toLong())
                                        videoIntro.subject_name=(subjectName)
                                        videoIntro.checked=(false)
                                        videoIntro.visibilityCheckBox = false
                                    }
                                    mCourseInfoLists.addAll(record.videoInfos!!)
                                }
                            }
                        }


                        // Second pass, live entries: only those with live_status 2 and both a file
                        // id and a URL are offered, each wrapped in a new VideoIntro that carries
                        // the Direct itself and the parent's subject id and name.
                        for (video in videoListEvent.videos) {
                            val subjectId = video.subject_id
                            val subjectName = video.subject_name
                            subjectIds.add(video.subject_id.toLong())
                            if (video.direct != null) {
                                val array = video.direct
                                if (array != null) {
                                    for (i in array) {
                                        if (i.direct != null) {
                                            for (direct in i.direct!!) {
                                                if (direct.live_status == 2 && (!TextUtils.isEmpty(
                                                        direct.video_filedID
                                                    ) && !TextUtils.isEmpty(direct.video_url))
                                                ) {
                                                    // Positional constructor; values not copied from the
                                                    // Direct are empty strings, zeros or false, apart
                                                    // from one true flag.
                                                    val temp = VideoIntro(
                                                        direct._id,
                                                        direct.product_id,
                                                        direct.live_time,
                                                        direct.title,
                                                        direct.try_see,
                                                        "",
                                                        direct.isPlaying,
                                                        0,
                                                        "",
                                                        "",
                                                        0,
                                                        "",
                                                        "",
                                                        0L,
                                                        direct.video_filedID,
                                                        direct.video_url,
                                                        subjectId.toLong(),
                                                        subjectName,
                                                        0,
                                                        direct.teacher,
                                                        "",
                                                        0,
                                                        true,
                                                        direct,
                                              false,
                                                        "",
                                                        false
                                                    )
                                                    mCourseInfoLists.add(temp)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Items already stored locally are filtered out by product_id. Example:
                        // offered ids 1, 2, 3 with stored id 2 leave 1 and 3; if two offered items
                        // both have id 2, removeAll drops both.
                        val allVideoIntros = courseVideoIntroDBHelper.allVideoIntros

                        val list = ArrayList<VideoIntro>()
                        for (videoIntro in mCourseInfoLists) {
                            for (downloadVideoInfo in allVideoIntros) {
                                if (downloadVideoInfo.product_id == videoIntro.product_id) {
                                    list.add(videoIntro)
                                }
                            }
                        }

                        mCourseInfoLists.removeAll(list)
                        list.clear()

                        // The empty state shows when filtering removed everything, for example
                        // when every offered item was already downloaded.
                        mItems.clear()
                        mItems.addAll(mCourseInfoLists)
                        mAdapter.notifyDataSetChanged()
                        if (mItems.isEmpty()) {
                            contentLoadingEmpty()
                        } else {
                            contentLoadingComplete()
                        }


                    } else {
                        contentLoadingEmpty()
                    }

                } else {
                    ToastUtils.showShortFormat("缺少文件操作权限")
                }
            }
    }

    /**
     * The back arrow behaves like the system back key.
     */
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    /**
     * Reuses the second right toolbar view as the check-all toggle, keeps it in rightButton for
     * setTextDeleteColor, and strips its compound drawables so only text shows.
     */
    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {

        rightButton2?.apply {
            val textView = this as TextView
            rightButton = textView
            textView.setCompoundDrawables(null, null, null, null)
            textView.text = context.getString(R.string.mine_ac_caching_check_all)
            textView.setOnClickListener {
                // The action is picked by comparing the current label with the two string
                // resources, so the label text itself is the toggle state; setTextDeleteColor
                // keeps it in step when rows are tapped one by one.
                val s = textView.text
                when (s) {
                    getString(R.string.mine_ac_caching_check_all) -> {
                        // Check-all is refused unless every offered URL ends in .m3u8; an empty
                        // offered list passes this test.
                        var isAllSelect = true
                        for (videoIntro in mCourseInfoLists) {
                            val video_url = videoIntro.video_url
                            if (!video_url.endsWith(".m3u8")) {
                                isAllSelect = false
                                break
                            }
                        }

                        if (isAllSelect) {
                            textView.text = getString(R.string.mine_ac_caching_cancel_check_all)

                            // Walks the offered list in order, adding unselected items until the
                            // selection holds 30. Example: 40 offered with 5 already tapped ends
                            // with those 5 plus the first 25 unselected items.
                            for (videoIntro in mCourseInfoLists) {

                                //有最大数限制和当前选中的多选
                                if (mVideoIntros.size < 30 && !mVideoIntros.contains(
                                        videoIntro
                                    )
                                ) {
                                    videoIntro.good_id = mGooId
                                    videoIntro.checked=(true)
                                    mVideoIntros.add(videoIntro)
                                    // Mirrored into the binder's selection so the rows draw as
                                    // checked after the refresh below.
                                    mChooseToDownloadCoursesViewBinder.selectedVideos
                                        .add(videoIntro)
                                }
                            }

                            // The toast always reports the cap of 30, not the number actually
                            // added.
                            ToastUtils.showShortFormat(
                                getString(
                                    R.string.mine_choose_to_download_all_select,
                                    30
                                )
                            )
                        } else {
                            // Returning here skips the refresh below, so the label and the list
                            // stay unchanged.
                            ToastUtils.showShortFormat(getString(R.string.mine_video_format_no_choose_select))
                            return@setOnClickListener
                        }

                    }
                    // Cancel unchecks every offered item and empties both the activity's and the
                    // binder's selections.
                    getString(R.string.mine_ac_caching_cancel_check_all) -> {
                        textView.text = getString(R.string.mine_ac_caching_check_all)

                        for (videoIntro in mCourseInfoLists) {
                            videoIntro.good_id = mGooId
                            videoIntro.checked=(false)
                        }
                        mChooseToDownloadCoursesViewBinder.selectedVideos
                            .clear()
                        mVideoIntros.clear()

                    }
                }
                // Shared by both branches: captions are recomputed, which resets the label to
                // check all when nothing ended up selected, e.g. check-all on an empty list, and
                // the whole list is redrawn so check marks match.
                setTextDeleteColor()
                mItems.clear()
                mItems.addAll(mCourseInfoLists)
                mAdapter.notifyDataSetChanged()

            }
        }

        return true
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_choose_to_download_course)
    }
}
