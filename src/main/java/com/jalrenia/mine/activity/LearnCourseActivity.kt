/*
 * Shows one purchased course. onCreate injects the subject order id from the launch intent and
 * asks the presenter for the course's videos and courseware. getCourseWareInfoSuccess then fills
 * the header, the ViewPager pages and the toolbar's group button from the reply. The tab strip and
 * the ViewPager mirror each other through two listeners, so a tap or a swipe moves both. The
 * lesson tree and the flattened file list go to the pages as sticky events on AppGlobals.eventBus,
 * the good and order ids are saved in AppGlobals.mmkvPrefs, and the lesson event is removed on
 * destroy.
 */
package com.jalrenia.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.CourseDetailInfo
import com.jalrenia.common.entity.CourseVideoAndWareInfo
import com.jalrenia.common.entity.CourseWareInfo
import com.jalrenia.common.entity.Direct
import com.jalrenia.common.entity.DirectIntro
import com.jalrenia.common.entity.QQItem
import com.jalrenia.common.entity.Record
import com.jalrenia.common.entity.SpecPriceAndVideo
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.entity.TabEntity
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.CourseFragmentAdapter
import com.jalrenia.mine.mvp.contract.CourseDetailContract
import com.jalrenia.mine.mvp.model.CourseDetailModel
import com.jalrenia.mine.mvp.presenter.CourseDetailPresenter
import app.util.CollectionUtils
import app.util.ToastUtils
import app.util.WeChatUtils
import app.core.AppGlobals
import app.event.CourseEvents
import app.router.NavigationHelper
import kotlin.jvm.JvmField

@Route(path = "/mine/learncourse")
class LearnCourseActivity : ToolBarActivity<CourseDetailPresenter, CourseDetailModel>(),CourseDetailContract.View {
    /**
     * ARouter.inject fills this in onCreate from the "subject_order_id" extra. It stays 0 if the
     * extra is missing, and that 0 is still sent to the presenter.
     */
    @JvmField
    @Autowired(name = "subject_order_id")
    var mSubjectOrderId = 0
    /**
     * -1 until the first successful reply. After that it holds the reply's good_id, which is also
     * passed in the sticky lesson event.
     */
    private var mGoodId:Int = -1
    /**
     * Set only when the toolbar hands over its first right button. createToolBarRightButton does
     * nothing while this is null.
     */
    private var mImgBtn: ImageView? = null
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_learn_course)
        // Must run before initTabVp, because that method ends by requesting the course with
        // mSubjectOrderId.
        ARouter.getInstance().inject(this)
        initTabVp()
    }

    //初始化顶部导航栏数据
    private fun initTabVp() {
        //添加tab数据
        mTabEntities.add(TabEntity(getString(R.string.mine_tab_online_learning), R.mipmap.jalrenia_ic_launcher, R.mipmap.jalrenia_ic_launcher))
        mTabEntities.add(TabEntity(getString(R.string.mine_tab_the_course_ware_to_download), R.mipmap.jalrenia_ic_launcher, R.mipmap.jalrenia_ic_launcher))
        val tabLayout: CommonTabLayout = findViewById(R.id.mine_ac_learn_course_tab_layout)
        // The order here sets the indices the listeners pass between tab strip and ViewPager: 0 is
        // online learning and 1 is courseware download.
        tabLayout.setTabData(mTabEntities)
        // A tap moves the ViewPager to the same index. Reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tabLayout.currentTab = position
                val vp:ViewPager = findViewById(R.id.mine_ac_learn_course_vp)
                vp.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        val vp:ViewPager = findViewById(R.id.mine_ac_learn_course_vp)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step when the user swipes between pages.
            override fun onPageSelected(position: Int) {
                val tabLayout: CommonTabLayout = findViewById(R.id.mine_ac_learn_course_tab_layout)
                tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The answer arrives in getCourseWareInfoSuccess or getCourseWareInfoFailure. The
        // ViewPager has no adapter until a success.
        mPresenter.getCourseWareInfo(mSubjectOrderId)
    }



    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_course_detail)
    }

    /**
     * Always returns true. When the button exists, a click logs a "download_course" event and
     * opens the download chooser.
     */
    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        if (rightButton2 != null) {
            rightButton2.setOnClickListener {
                //跳转到选择下载课程页面
                //友盟统计-------------------------------------------
                MobclickAgent.onEvent(this, "download_course")
                NavigationHelper.getInstance()
                    .navigate("/mine/choosetodownloadcourses")
            }
        }
        return true
    }
    /**
     * No click is wired here, because the group-join action depends on the reply. The button is
     * only stored for createToolBarRightButton.
     */
    override fun setupToolBarRightButton1(rightButton1: View?): Boolean {
        if (rightButton1 != null) {
            mImgBtn = (rightButton1 as ImageView)
        }
        return true
    }
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        if (leftButton != null) {
            leftButton.setOnClickListener { _ ->
                onBackPressed()
            }
        }
        return true
    }

    private fun createToolBarRightButton(qqItem: QQItem) {
        // Leaves the toolbar untouched if the first right button was never supplied.
        val imgBtn = mImgBtn ?: return
        val groupQQUrl = qqItem.group_qrcode
        val groupId = qqItem.group_id
        // If the QR code or the group id is missing, the button shows the transparent color and
        // loses its click listener. A reply without a group therefore clears a button set by an
        // earlier reply.
        if (TextUtils.isEmpty(groupQQUrl) || TextUtils.isEmpty(groupId)) {
            Glide.with(this)
                .load(R.color.jalrenia_transparent)
                .into(imgBtn)
            imgBtn.setOnClickListener(null)
            return
        }
        Glide.with(this)
            .load(R.drawable.mine_join_we_chat_group)
            .into(imgBtn)
        imgBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //加入微信群友盟统计-------------------------------------------
                MobclickAgent.onEvent(this@LearnCourseActivity, "join_group")
                // Without WeChat installed, the user only gets a toast asking them to install it.
                if (WeChatUtils.isWeChatInstalled(this@LearnCourseActivity)) {
                    ToastUtils.showShortFormat(
                        getString(R.string.common_navigation_we_chat_mini_program))
                    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(this@LearnCourseActivity, "YOUR_WECHAT_APP_ID")
                    val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                    // Passes the group id and the encoded QR code to the mini program page as
                    // query parameters.
                    req.path = "/pages/index/index?groupID=${qqItem.group_id}&groupImage=${qqItem.group_qrcode_encode}" // 拉起小程序页面的可带参路径
                    req.miniprogramType =0
                    wxApi.sendReq(req)
                } else {
                    ToastUtils.showLongFormat(
                        getString(R.string.common_install_we_chat))
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun getCourseWareInfoSuccess(courseVideoAndWareInfo: CourseVideoAndWareInfo) {
        //设置课程名称和课程时间以及课时
        mGoodId = courseVideoAndWareInfo.good_id
        // Saved under these keys for other screens to read. Each success overwrites them.
        AppGlobals.mmkvPrefs.put("mine_on_line_good_id", courseVideoAndWareInfo.good_id)
        AppGlobals.mmkvPrefs.put("mine_on_line_order_id", courseVideoAndWareInfo.order_id)
        //设置群号
        createToolBarRightButton(courseVideoAndWareInfo.qq_item)
        val tvTitle: TextView = findViewById(R.id.mine_ac_learn_course_tv_title)
        tvTitle.text = courseVideoAndWareInfo.good_name
        val date: TextView = findViewById(R.id.mine_ac_learn_course_tv_date)
        // With total_hours 12, the line reads the sale time, six spaces, a bar, six spaces, then
        // "12课时".
        date.text = courseVideoAndWareInfo.sale_time + "      |      " + courseVideoAndWareInfo.total_hours + "课时"
        val adapter = CourseFragmentAdapter(supportFragmentManager, 1, null,courseVideoAndWareInfo.order_id,courseVideoAndWareInfo.good_id)
        val vp: ViewPager = findViewById(R.id.mine_ac_learn_course_vp)
        vp.adapter = adapter
        vp.offscreenPageLimit = 1
        // Each lesson and each on-demand entry is stamped with its series' subject_id before the
        // tree is posted.
        if (CollectionUtils.isNotEmpty(courseVideoAndWareInfo.video)) {
            //此处给课时设置系列课是属于哪个的id
            for (video in courseVideoAndWareInfo.video) {
                val subjectId:Int = video.subject_id
                val records: List<Record>? = video.record
                if (records != null) {
                    for (record in records) {
                       // A record whose videoInfos is null throws here. A null record list is
                       // skipped.
                       val videoInfos: List<VideoIntro> = record.videoInfos!!
                        for (videoInfo in videoInfos) {
                            videoInfo.subject_id = subjectId.toLong()
                        }
                    }
                }
            }
            //此处给点播设置系列课是属于哪个的id
            for (video in courseVideoAndWareInfo.video) {
                val subjectId:Int = video.subject_id
                val direct: List<Direct>? = video.direct
                if (direct != null) {
                    for (d in direct) {
                        val directIntros: List<DirectIntro> = d.direct!!
                        for (directInfo in directIntros) {
                            directInfo.subject_id = subjectId.toLong()
                        }
                    }
                }
            }
            // Sticky, so the lesson page gets the tree even if it subscribes after this post. A
            // reply without videos posts null instead.
            AppGlobals.eventBus.postSticky(CourseEvents.CourseVideoEvent(courseVideoAndWareInfo.video,courseVideoAndWareInfo.qq_item,true,mGoodId))
        } else {
            AppGlobals.eventBus.postSticky(CourseEvents.CourseVideoEvent(null,true,mGoodId))
        }

        // Flattens files, then categories, then fileInfos into one list, skipping empty levels.
        // Two categories with 3 and 2 items give a list of 5.
        val courseWareInfos = ArrayList<CourseWareInfo>()
        if (CollectionUtils.isNotEmpty(courseVideoAndWareInfo.files)){
            for (file in courseVideoAndWareInfo.files) {
                if(CollectionUtils.isNotEmpty(file.files)){
                    for (fileCategory in file.files) {
                        if(CollectionUtils.isNotEmpty(fileCategory.fileInfos)){
                            courseWareInfos.addAll(fileCategory.fileInfos)
                        }
                    }
                }
            }
        }
        // An empty result is posted as null rather than as an empty list.
        if (CollectionUtils.isNotEmpty(courseWareInfos)) {
            AppGlobals.eventBus.postSticky(CourseEvents.CourseFileEvent(courseWareInfos))
        } else {
            AppGlobals.eventBus.postSticky(CourseEvents.CourseFileEvent(null))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lesson tree stays sticky for the choose-lessons screen opened from here only: later
        // screens of another course must not take it.
        AppGlobals.eventBus.removeStickyEvent(CourseEvents.CourseVideoEvent::class.java)
    }

    /**
     * Only shows the message. The page stays without adapter, title or date.
     */
    override fun getCourseWareInfoFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * Required by the shared contract. This screen does not use the intro or price replies.
     */
    override fun getOnLineCourseIntroSuccess(onLineLiveCourseInfo: CourseDetailInfo) {

    }

    override fun getOnCourseIntroFailure(errorMsg: String?) {

    }

    override fun getSpecPriceAndVideoSuccess(specPriceAndVideo: SpecPriceAndVideo) {

    }

    override fun getSpecPriceAndVideoFailure(errorMsg: String?) {

    }
}
