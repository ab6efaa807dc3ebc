/*
 * Shows a course's lessons as an expandable list grouped by category, filled from a sticky
 * CourseVideoEvent, and answers taps by playing a video, opening a live room or starting a replay.
 * The fragment registers on the app event bus once its view exists, so the latest sticky event
 * arrives at once, and unregisters when the view is destroyed. initExpandListData turns the
 * event's videos into three linked structures: group records, one child list per group, and one
 * flat child list. initExpandListEvent sets click handlers that rebuild those structures, report
 * study history through the presenter and post play events. The presenter answers through the
 * contract callbacks at the end: a signature opens the live room, and a history upload posts an
 * evaluation event.
 */
package com.jalrenia.mine.fragment

import com.jalrenia.mine.adapter.OnLineFragmentExpandListAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.event.CourseEvents
import app.router.NavigationHelper
import app.core.AppGlobals
import app.util.CollectionUtils
import app.util.ToastUtils
import app.util.showDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.common.entity.Direct
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.common.entity.PlayFiledId
import com.jalrenia.common.entity.QQItem
import com.jalrenia.common.entity.Record
import com.jalrenia.common.entity.Video
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R
import com.jalrenia.mine.activity.CourseDetailActivity
import com.jalrenia.mine.activity.LearnCourseActivity
import com.jalrenia.mine.entity.StudentSignature
import com.jalrenia.mine.mvp.contract.OnLineCourseListContract
import com.jalrenia.mine.mvp.model.OnLineCourseListModel
import com.jalrenia.mine.mvp.presenter.OnLineCourseListPresenter
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.mine_fg_online_course_list.*
import org.greenrobot.eventbus.ThreadMode

class OnlineCourseListFragment : ToolBarLifecycleFragment<OnLineCourseListPresenter, OnLineCourseListModel>(),
    OnLineCourseListContract.View {

    var mOnLineFragmentExpandListAdapter: OnLineFragmentExpandListAdapter? = null
    /**
     * Group records shown by the adapter; index i here matches index i in mVideoInfoArrayList.
     */
    private lateinit var mCategoryCourses: ArrayList<Record>
    /**
     * Flat list of every child in group order; play positions and the PlayFiledIdsEvent list are
     * indexed into it.
     */
    private lateinit var mVideoInfoData: ArrayList<VideoIntro>
    /**
     * Child lists per group, handed to the adapter together with mCategoryCourses.
     */
    private lateinit var mVideoInfoArrayList: ArrayList<List<VideoIntro>>
    /**
     * Scratch list for the group being built; it is replaced by a new list for each group so
     * groups never share one list.
     */
    private lateinit var mVideoInfoDataData: ArrayList<VideoIntro>
    private var mQQItems: QQItem? = null

    /**
     * The value 1 marks a charged user (see isUserCharged), and the adapter also receives it; the
     * setter is private, so only newInstance assigns it.
     */
    var mType by IntArgumentDelegate(this)
        private set
    var mOrderId by IntArgumentDelegate(this)
        private set
    var mGoodId by IntArgumentDelegate(this)
        private set

    companion object {
        /**
         * The position argument becomes mType, so passing 1 enables the click handling in
         * initExpandListEvent.
         */
        fun newInstance(position: Int, orderId: Int, good_id: Int): OnlineCourseListFragment {
            val expandListFragment = OnlineCourseListFragment()
            expandListFragment.mType = position
            expandListFragment.mOrderId = orderId
            expandListFragment.mGoodId = good_id
            return expandListFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_fg_online_course_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events never reach a fragment whose
        // synthetic view references are gone.
        AppGlobals.eventBus.unregister(this)
    }

    /**
     * Sticky and main thread: the last CourseVideoEvent is delivered as soon as the fragment
     * registers, and views may be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onVideoListEvent(event: CourseEvents.CourseVideoEvent) {
        mQQItems = event.qqItem
        // A non-empty list rebuilds the data and resets both click listeners; setting them again
        // replaces the old ones.
        if (CollectionUtils.isNotEmpty(event.videos)){
            mine_fg_online_expand_list_view.visibility = View.VISIBLE
            mine_fg_online_empty_view.visibility = View.GONE
            initExpandListData(event.videos)
            this.initExpandListEvent()
        } else{
            mine_fg_online_expand_list_view.visibility = View.GONE
            // isEmpty picks the "no content yet" text with the secondary line hidden; otherwise
            // the empty view keeps its layout text.
            if (event.isEmpty) {
            mine_fg_online_empty_view.visibility = View.VISIBLE
            mine_fg_online_tv_string.visibility = View.GONE
            mine_fg_online_tv_text.text = getString(R.string.mine_no_course_content_at_the_moment)
            } else {
            mine_fg_online_empty_view.visibility = View.VISIBLE
            }

        }
    }

    override fun loadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mine_fg_online_expand_list_view.visibility = View.GONE
        mine_fg_online_empty_view.visibility = View.VISIBLE
        // Registration comes after super.onViewCreated so the views exist before any sticky event
        // is delivered.
        AppGlobals.eventBus.register(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initExpandListData(data: List<Video>) {
        // Every event rebuilds from scratch, so data from an earlier event does not remain.
        mCategoryCourses = ArrayList()
        mVideoInfoArrayList = ArrayList()
        mVideoInfoData = ArrayList()
        mCategoryCourses.clear()
        mVideoInfoArrayList.clear()
        mVideoInfoData.clear()
        // Records from all videos are joined in input order; a video with a null record list adds
        // no groups.
        for (i in 0 until data.size) {
            val video: Video = data[i]
            val records: List<Record>? = video.record
            records?.let { mCategoryCourses.addAll(it) }
        }

        // A record with null videoInfos still gets an empty child list, which keeps group and
        // child indices aligned.
        for (j in mCategoryCourses.indices) {
            mVideoInfoDataData = ArrayList()
            val videoInfo: List<VideoIntro>? = mCategoryCourses[j].videoInfos
            videoInfo?.let { mVideoInfoDataData.addAll(it) }
            mVideoInfoArrayList.add(mVideoInfoDataData)
            videoInfo?.let { mVideoInfoData.addAll(it) }
        }

        // Live groups are added only when the host is one of these two activities, and always
        // after the regular groups.
        if (activity is LearnCourseActivity || activity is CourseDetailActivity) {
            val direct = ArrayList<Direct>()
            for (i in 0 until data.size) {
                val video = data[i]
                val videoDirects: List<Direct>? = video.direct
                if (videoDirects != null) {
                    direct.addAll(videoDirects)
                }
            }
            // each live category becomes its own group
            for (pos in direct) {
                val aRecord = Record()
                aRecord.category = pos.category
                val videoInfos = ArrayList<VideoIntro>()
                // Each Direct entry is wrapped in a VideoIntro placeholder that carries the entry
                // itself, with title, teacher and live time copied over for display.
                pos.direct?.forEach { it ->
                    val aVideoIntro = VideoIntro(
                        -1,
                        0,
                        "",
                        "",
                        0,
                        "",
                        false,
                        0,
                        "",
                        "",
                        0,
                        "",
                        "",
                        0L,
                        "",
                        "",
                        0L,
                        "",
                        0,
                        "",
                        "",
                        0,
                        true,
                        it,
                        false,
                        "",
                        false
                    )
                    aVideoIntro.title = it.title
                    aVideoIntro.teacher = it.teacher
                    aVideoIntro.time = it.live_time
                    videoInfos.add(aVideoIntro)
                }
                aRecord.videoInfos = videoInfos
                // Live children go into the per-group lists but not into mVideoInfoData here, so
                // the PlayFiledIdsEvent list below covers regular videos only.
                mVideoInfoArrayList.add(videoInfos)
                mCategoryCourses.add(aRecord)
            }
        }
        mine_fg_online_expand_list_view.setGroupIndicator(null)
        mOnLineFragmentExpandListAdapter = OnLineFragmentExpandListAdapter(mType, mCategoryCourses, mVideoInfoArrayList, activity!!)
        mine_fg_online_expand_list_view.setAdapter(mOnLineFragmentExpandListAdapter)
        // Opens the first group when there is at least one; with no groups, expandGroup(0) would
        // have no group to open.
        if (mCategoryCourses.isNotEmpty()) {
            mine_fg_online_expand_list_view.expandGroup(0)
        }

        // Holds one entry per flat child, so a video with an empty file ID, or one whose subject
        // ID fails toInt(), still gets an empty PlayFiledId and later indices stay aligned.
        val list = ArrayList<PlayFiledId>()
        mVideoInfoData.forEach {
            try {
                if (!TextUtils.isEmpty(it.video_filedID))
                    list.add(PlayFiledId(mGoodId, it.subject_id.toInt(), it.video_filedID))
                else
                    list.add(PlayFiledId())
            } catch (e: Exception) {
                e.printStackTrace()
                list.add(PlayFiledId())
            }
        }
        // Posted sticky so a player that subscribes later still receives the list.
        AppGlobals.eventBus.postSticky(CourseEvents.PlayFiledIdsEvent(list))
    }

    private fun initExpandListEvent() {
        mine_fg_online_expand_list_view.setOnChildClickListener { parent, _, groupPosition: Int, childPosition: Int, _ ->
            if (isUserCharged()) {
                // The !! assertions require that the tapped group has a non-null videoInfos list
                // containing the tapped child.
                if (mCategoryCourses[groupPosition].videoInfos!![childPosition]!!.isLiveLesson) {
                    when(mCategoryCourses[groupPosition].videoInfos!![childPosition]!!.directIntro?.live_status) {
                        // live_status 0 means the live class has not started, and a dialog shows
                        // its start time.
                        0 -> {
                            //直播未开始
                            childFragmentManager.showDialog(
                                "提示",
                                "直播在${mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.live_time}开始，请稍候",
                                "确定",
                                "",
                                false,
                                { dialog, _ -> dialog.dismiss() },
                                null
                            )
                        }
                        // Status 1 logs an analytics event with the room id (-1 when unknown) and
                        // asks the presenter for a signature; getTheStudentSideSignatureSuccess
                        // then opens the room.
                        1 -> {
                            //直播已开始
                            val eventArgs = HashMap<String, String>()
                            val room_id =
                                mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.live_room_id
                                    ?: -1
                            eventArgs["room_id"] = "${room_id}"
                            MobclickAgent.onEvent(requireContext(),"course_live",eventArgs)

                            mPresenter.getTheStudentSideSignature(
                                mGoodId,
                                mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.subject_id?.toInt()
                                    ?: -1,
                                mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.live_room_id
                                    ?: -1
                            )
                        }
                        // Status 2 replays a finished live class; without a file ID only a toast
                        // is shown.
                        2 -> {
                            //直播已结束 直播回看
                            val videoFileId =
                                mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.video_filedID
                            if (TextUtils.isEmpty(videoFileId)) {
                                ToastUtils.showShortFormat(parent.context.getString(R.string.mine_play_back_video))
                            } else {
                                // Clears the playing flag on every live entry so that only the
                                // tapped one ends up marked.
                                for (aVideoInfo in mVideoInfoData) {
                                    if (CollectionUtils.isNotEmpty(aVideoInfo.directIntro)) {
                                        aVideoInfo.directIntro!!.isPlaying = false
                                    }
                                }
                                mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.isPlaying =
                                    true
                                // Rebuilding from mCategoryCourses puts the live children into
                                // mVideoInfoData as well, and a new adapter is set so the playing
                                // marks are redrawn.
                                mVideoInfoArrayList.clear()
                                mVideoInfoData.clear()
                                for (j in 0 until mCategoryCourses.size) {
                                    mVideoInfoDataData = ArrayList()
                                    val videoInfo: List<VideoIntro>? =
                                        mCategoryCourses[j].videoInfos
                                    videoInfo?.let {
                                        mVideoInfoDataData.addAll(it)
                                    }
                                    mVideoInfoArrayList.add(mVideoInfoDataData)
                                    videoInfo?.let {
                                        mVideoInfoData.addAll(it)
                                    }
                                }
                                mOnLineFragmentExpandListAdapter =
                                    OnLineFragmentExpandListAdapter(
                                        mType,
                                        mCategoryCourses,
                                        mVideoInfoArrayList,
                                        activity!!
                                    )
                                mine_fg_online_expand_list_view.setAdapter(
                                    mOnLineFragmentExpandListAdapter
                                )
                                mine_fg_online_expand_list_view.setGroupIndicator(null)
                                mine_fg_online_expand_list_view.expandGroup(groupPosition, true)
                                mine_fg_online_expand_list_view.setSelectedChild(
                                    groupPosition,
                                    childPosition,
                                    true
                                )
                                // This local videoFileId shadows the outer one, so the player and
                                // analytics receive the file ID of the last live entry marked
                                // playing.
                                var playPosition = 0
                                var videoFileId: String? = ""
                                for (i in 0 until mVideoInfoData.size) {
                                    val aDirectIntro = mVideoInfoData[i].directIntro
                                    if (CollectionUtils.isNotEmpty(aDirectIntro) && aDirectIntro!!.isPlaying) {
                                        playPosition = i
                                        videoFileId = mVideoInfoData[i].directIntro?.video_filedID
                                    }
                                }
                                // Only charged users reach this point, so getRealPosition returns
                                // playPosition unchanged.
                                playPosition = getRealPosition(playPosition)
                                mPresenter.uploadStudyHistory(
                                    mOrderId,
                                    mGoodId,
                                    mVideoInfoData[playPosition].directIntro!!.subject_id.toInt(),
                                    mVideoInfoData[playPosition].directIntro!!.product_id
                                )

                                val subjectId = mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.directIntro?.subject_id?.toInt()
                                    ?: -1

                                // Opens the player with good ID, subject ID (-1 when missing) and
                                // file ID as key and value pairs.
                                NavigationHelper.getInstance().navigate("/mine/superplayerview",
                                "video_good_id",
                                mGoodId,
                                "video_subject_id",
                                    subjectId,"videoFileId", videoFileId)

                                val map = HashMap<String, String?>()
                                map["videoFileId"] = videoFileId
                                MobclickAgent.onEvent(requireContext(), "course_live_back",map)
                            }
                        }
                    }
                } else {
                    // Regular video: marks only the tapped child as playing, then rebuilds the
                    // lists and the adapter as the replay branch does.
                    for (item in mVideoInfoData) {
                        item.isPlaying = false
                    }
                    mCategoryCourses[groupPosition].videoInfos?.get(childPosition)?.isPlaying = true
                    mVideoInfoArrayList.clear()
                    mVideoInfoData.clear()
                    for (j in 0 until mCategoryCourses.size) {
                        mVideoInfoDataData = ArrayList()
                        val videoInfo: List<VideoIntro>? =
                            mCategoryCourses[j].videoInfos
                        videoInfo?.let {
                            mVideoInfoDataData.addAll(it)
                        }
                        mVideoInfoArrayList.add(mVideoInfoDataData)
                        videoInfo?.let {
                            mVideoInfoData.addAll(it)
                        }
                    }
                    mOnLineFragmentExpandListAdapter =
                        OnLineFragmentExpandListAdapter(
                            mType,
                            mCategoryCourses,
                            mVideoInfoArrayList,
                            activity!!
                        )
                    mine_fg_online_expand_list_view.setAdapter(mOnLineFragmentExpandListAdapter)
                    mine_fg_online_expand_list_view.setGroupIndicator(null)
                    mine_fg_online_expand_list_view.expandGroup(groupPosition, true)
                    mine_fg_online_expand_list_view.setSelectedChild(
                        groupPosition,
                        childPosition,
                        true
                    )
                    // The last flagged index wins; live children sit after all regular ones, so a
                    // regular video keeps the same index it has in the PlayFiledIdsEvent list.
                    var playPosition = 0
                    for (i in 0 until mVideoInfoData.size) {
                        if (mVideoInfoData[i].isPlaying) {
                            playPosition = i
                        }
                    }
                    playPosition = getRealPosition(playPosition)
                    mPresenter.uploadStudyHistory(
                        mOrderId,
                        mGoodId,
                        mVideoInfoData[playPosition].subject_id.toInt(),
                        mVideoInfoData[playPosition].product_id
                    )
                    // Inside LearnCourseActivity the course page is opened and given a sticky play
                    // event with file ID and subject; other hosts get only the flat index with
                    // mode 0.
                    if (activity is LearnCourseActivity) {
                        NavigationHelper.getInstance()
                            .navigate("/mine/onlinecourse")
                            AppGlobals.eventBus.postSticky(
                                CourseEvents.CoursePlayEvent(
                                    mVideoInfoData[playPosition].video_filedID,
                                    1, mGoodId, mVideoInfoData[playPosition].subject_id.toInt()
                                )
                            )
                    } else {
                        AppGlobals.eventBus.postSticky(
                            CourseEvents.CoursePlayEvent(
                                playPosition,
                                0
                            )
                        )
                    }
                }
            }
            // Returning true consumes the tap for every case, including uncharged users.
            true
        }

        // Toggles the group by hand and tells the adapter the state it had before the toggle;
        // returning true stops the default toggle, which would undo this one.
        mine_fg_online_expand_list_view.setOnGroupClickListener { parent, _, groupPosition, _ ->
            val groupExpanded = parent.isGroupExpanded(groupPosition)
            if (groupExpanded) {
                parent.collapseGroup(groupPosition)
            } else {
                parent.expandGroup(groupPosition, true)
            }
            mOnLineFragmentExpandListAdapter?.onGroupToggle(groupExpanded)
            true
        }
    }

    override fun setupToolBarRightButton1(rightButton1: View?): Boolean {
        return true
    }

    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        return true
    }

    fun isUserCharged(): Boolean {
        return mType == 1
    }

    /**
     * For uncharged users, maps a flat index to its rank among trial videos (try_see == 1),
     * counting up to and including that index; for flags [1, 0, 1] and position 2, index goes 0,
     * 0, 1 and the result is 1.
     */
    fun getRealPosition(position: Int): Int {
        var tempPosition = position
        if (!isUserCharged()) {
            var index = -1
            var i = 0
            while (i <= tempPosition) {
                val videoInfoBean = mVideoInfoData[i]
                if((videoInfoBean is VideoIntro)) {
                    if (videoInfoBean.try_see == 1) {
                        index++
                    }
                }
                if (i == tempPosition) {
                    tempPosition = index
                    break
                }
                i++
            }
            // If no trial video occurs up to the position, index stays -1 and that is returned.
            if (tempPosition < 0) {
                tempPosition = -1
            }
        }
        return tempPosition
    }

    override fun getTheStudentSideSignatureSuccess(studentSignature: StudentSignature) {
        // The dialog cannot be cancelled by back key or outside touch, so the user waits out the
        // fixed delay.
        val loadingDialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord("正在初始化直播间")
        .create()
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        }
        loadingDialog.show()
        // After 2000 ms the dialog is dismissed and the live room is opened with the user ID,
        // signature, room name and room ID from the presenter's response.
        mine_fg_online_expand_list_view.postDelayed({
            loadingDialog.dismiss()
            NavigationHelper.getInstance().navigate(
                "/passtic/ticmain",
                "passtic_user_id",
                studentSignature.user.userId,
                "passtic_user_sin",
                studentSignature.user.sign,
                "passtic_room_title",
                studentSignature.room.name,
                "passtic_room_id",
                studentSignature.room.room_id
            )
        }, 2000)
    }

    override fun getTheStudentSideSignatureFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    override fun uploadStudyHistorySuccess(noWarpHttpModel: NoWarpHttpModel) {
        // Posted non-sticky, so only subscribers registered at that moment hear about the saved
        // study history.
        AppGlobals.eventBus.post(CourseEvents.CourseEvaluationSuccessEvent())
    }

    override fun uploadStudyHistoryFailure(errorMsg: String?) {
    }
}
