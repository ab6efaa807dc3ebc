/*
 * Home screen that shows a vertically scrolling feed of typed rows (banner, icon bar, fixed image,
 * section titles, discount strip, course entries) built from the presenter's index data, with
 * pull-to-refresh and retry both requesting that data again. A touch on the header frame drives a
 * rebound spring that shrinks the avatar, and once the spring settles after release it switches
 * the main screen to tab 2. A stored login flag picks between the avatar and a login prompt, and
 * an event-bus login event switches to the avatar. The first successful load may also open a
 * full-screen popup ad. Event-bus registration spans onCreate to onDestroy, while the spring
 * listener is attached only between onResume and onPause.
 */
package com.jalrenia.sdgbjy.fragment

import com.qmuiteam.qmui.widget.popup.QMUIPopups
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.rebound.BaseSpringSystem
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.SpringUtil
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.common.adapter.provider.CourseImgViewBinder
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.adapter.provider.IndexBannerViewBinder
import com.jalrenia.sdgbjy.adapter.provider.IndexImgViewBinder
import com.jalrenia.sdgbjy.adapter.provider.IndexRvFixBarViewBinder
import com.jalrenia.sdgbjy.adapter.provider.IndexRvImgViewBinder
import com.jalrenia.sdgbjy.adapter.provider.IndexTextViewBinder
import com.jalrenia.sdgbjy.entity.AdsX
import com.jalrenia.sdgbjy.entity.IndexBanner
import com.jalrenia.sdgbjy.entity.IndexBannerItem
import com.jalrenia.sdgbjy.entity.IndexData
import com.jalrenia.sdgbjy.entity.IndexImg
import com.jalrenia.sdgbjy.entity.IndexRvBar
import com.jalrenia.sdgbjy.entity.IndexRvBarItem
import com.jalrenia.sdgbjy.entity.IndexRvImg
import com.jalrenia.sdgbjy.entity.IndexText
import com.jalrenia.sdgbjy.mvp.contract.IndexContract
import com.jalrenia.sdgbjy.mvp.model.IndexModel
import com.jalrenia.sdgbjy.mvp.presenter.IndexPresenter
import com.jalrenia.support.MPtrClassicFrameLayout
import app.event.CourseEvents
import app.router.NavigationHelper
import app.core.AppGlobals
import de.hdodenhof.circleimageview.CircleImageView
import app.util.ToastUtils
import app.util.CollectionUtils
import org.greenrobot.eventbus.Subscribe
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.ThreadMode
import com.jalrenia.support.PtrRefreshHandler
import com.qmuiteam.qmui.skin.QMUISkinHelper
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class IndexFragment : ToolBarLifecycleFragment<IndexPresenter, IndexModel>(), IndexContract.View {
    private val mSpringSystem: BaseSpringSystem = SpringSystem.create()
    /**
     * Created in onActivityCreated, which runs before onResume attaches the listener to it.
     */
    private lateinit var mScaleSpring: Spring
    private val mSpringListener = ExampleSpringListener()

    private val mAdapter = MultiTypeAdapter()
    /**
     * Backing list handed to the adapter; getIndexDataSuccess rebuilds it in place, and loadData
     * requests data only while it is empty.
     */
    private val mItems: ArrayList<Any> = ArrayList()
    /**
     * Set false on press and true on release or cancel, so onSpringAtRest can tell a settle after
     * release from a settle while the finger is still down.
     */
    private var reboundFlag: Boolean = false
    /**
     * Set on the first successful load, so the popup ad is considered once per fragment instance,
     * even when that first response carried no ad.
     */
    private var isFirstAds: Boolean = false
    /**
     * Assigned only when an ad popup is shown; onDestroy checks isInitialized before dismissing
     * it.
     */
    private lateinit var pop: QMUIFullScreenPopup

    companion object {
        fun newInstance(): IndexFragment = IndexFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.app_fg_index, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(requireActivity())
            .statusBarColor(R.color.app_ac_search_bg)
            .statusBarDarkFont(true, 0.2f)
            .flymeOSStatusBarFontColor(R.color.jalrenia_black)
            .init()
        // Press drives the spring toward 1 (avatar shrinks), and release or cancel drives it back
        // toward 0 (avatar restores).
        mScaleSpring = mSpringSystem.createSpring().also {
            requireView().findViewById<FrameLayout>(R.id.app_fg_index_fl).run {
                setOnTouchListener(object : View.OnTouchListener {

                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        when (event?.action) {
                            MotionEvent.ACTION_DOWN -> {
                                mScaleSpring.setEndValue(1.0)
                                reboundFlag = false
                            }
                            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                                mScaleSpring.setEndValue(0.0)
                                reboundFlag = true
                            }
                            else -> {
                            }
                        }
                        // Consuming every event keeps the frame receiving the rest of the gesture
                        // after ACTION_DOWN, so the matching UP or CANCEL arrives here.
                        return true
                    }
                })
            }
        }
        // Needs the inflated view, so it can only run after onCreateView.
        initTitleImg()
        requireView().findViewById<AppCompatTextView>(R.id.app_fg_index_tv_search).setOnClickListener {
            NavigationHelper.getInstance().navigate("/app/search")
        }
        //数据初始化
        mAdapter.run {
            // Binders are registered before items are set; the adapter picks a binder by the
            // item's class, so every class added to mItems needs an entry here.
            register(IndexBanner::class.java, IndexBannerViewBinder())//banner视图
            register(IndexRvBar::class.java, IndexRvFixBarViewBinder())//图标导航
            register(IndexImg::class.java, IndexImgViewBinder())//试题img
            register(IndexText::class.java, IndexTextViewBinder())//text
            register(IndexRvImg::class.java, IndexRvImgViewBinder())//优惠列表
            register(CourseInfo::class.java, CourseImgViewBinder())//课程列表
            // getIndexDataSuccess edits mItems in place and then calls notifyDataSetChanged.
            items = mItems
        }
        requireView().findViewById<RecyclerView>(R.id.yun_yang_recycle_view).run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }
        //下拉刷新
        val ptrHeader = PtrClassicDefaultHeader(requireActivity())
        requireView().findViewById<MPtrClassicFrameLayout>(R.id.jalrenia_content).run {
            headerView = ptrHeader
            addPtrUIHandler(ptrHeader)
            disableWhenHorizontalMove(true)
            setPtrHandler(
                object :
                    PtrRefreshHandler(requireView().findViewById<RecyclerView>(R.id.yun_yang_recycle_view)) {
                    // Starts a reload; getIndexDataSuccess closes the header with refreshComplete.
                    override fun onRefreshBegin(frame: PtrFrameLayout?) {
                        mPresenter.getIndexData()
                    }
                })
        }
        setOnRetryListener(View.OnClickListener {
            // The retry action issues the same request as a pull-to-refresh.
            mPresenter.getIndexData()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration outlives the view, which is why onLoginEvent checks for a null view before
        // touching widgets.
        AppGlobals.eventBus.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate.
        AppGlobals.eventBus.unregister(this)
        if (this::pop.isInitialized) {
            pop.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Attached only while resumed, so spring updates while paused neither rescale the avatar
        // nor trigger navigation.
        mScaleSpring.addListener(mSpringListener)
    }

    override fun onPause() {
        super.onPause()
        mScaleSpring.removeListener(mSpringListener)
    }

    /**
     * Requests only when the feed is empty, so returning to a filled screen keeps its rows; a
     * forced reload comes from pull-to-refresh or retry.
     */
    override fun loadData() {
        if (mItems.isEmpty()) {
            mPresenter.getIndexData()
        }
    }

    /**
     * 顶部选项栏放大缩小
     */
    inner class ExampleSpringListener : SimpleSpringListener() {
        override fun onSpringUpdate(spring: Spring) {
            // Linear map from spring value to scale: 0 gives 1.0, 1 gives 0.5, 0.5 gives 0.75; an
            // overshoot to 1.1 maps to 0.45.
            val mappedValue =
                SpringUtil.mapValueFromRangeToRange(spring.currentValue, 0.0, 1.0, 1.0, 0.5)
                    .toFloat()
            requireView().findViewById<CircleImageView>(R.id.app_fg_index_img_head_portrait).scaleX =
                mappedValue
            requireView().findViewById<CircleImageView>(R.id.app_fg_index_img_head_portrait).scaleY =
                mappedValue
        }

        override fun onSpringAtRest(spring: Spring?) {
            super.onSpringAtRest(spring)
            // Runs only for a settle after release; a settle during a press leaves reboundFlag
            // false and does nothing.
            if (reboundFlag) {
                //点击切换tab
                NavigationHelper.getInstance().navigate("/app/main", "changeTab", 2)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: CourseEvents.LoginEvent) {
        // Without a view (the fragment kept while its view is gone) there is nothing to update:
        // the next view reads the stored login in initTitleImg.
        if (view == null) return
        requireView().findViewById<AppCompatTextView>(R.id.app_fg_index_tv_login).run {
            visibility = View.GONE
        }
        requireView().findViewById<CircleImageView>(R.id.app_fg_index_img_head_portrait).run {
            visibility = View.VISIBLE
            // Shows the placeholder while loading and the same drawable if loading fails,
            // mirroring the logged-in branch of initTitleImg.
            Glide.with(requireActivity())
                .load(AppGlobals.mmkvPrefs.getString("userInfoAvatar", ""))
                .placeholder(
                    R.drawable.app_personal_center
                ).error(R.drawable.app_personal_center)
                .into(this)
        }
    }

    /**
     * 顶部头像和登录
     */
    private fun initTitleImg() {
        // Defaults to true when the key was never written, so without a stored login the login
        // prompt is shown and the avatar hidden.
        val isFirstLogin =
            AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true)
        if (isFirstLogin) {
            requireView().findViewById<CircleImageView>(R.id.app_fg_index_img_head_portrait).run {
                visibility = View.GONE
            }
            requireView().findViewById<AppCompatTextView>(R.id.app_fg_index_tv_login).run {
                visibility = View.VISIBLE
                setOnClickListener {
                    NavigationHelper.getInstance().navigate("/login/login")
                }
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.app_fg_index_tv_login).run {
                visibility = View.GONE
            }
            requireView().findViewById<CircleImageView>(R.id.app_fg_index_img_head_portrait).run {
                visibility = View.VISIBLE
                Glide.with(requireActivity())
                    .load(AppGlobals.mmkvPrefs.getString("userInfoAvatar", ""))
                    .placeholder(
                        R.drawable.app_personal_center
                    ).error(R.drawable.app_personal_center)
                    .into(this)
            }
        }
    }

    override fun getIndexDataSuccess(indexData: IndexData) {
        // Clearing first makes a refresh replace the rows instead of appending to them.
        mItems.clear()
        if (CollectionUtils.isNotEmpty(indexData.banner)) {
            // Row order is banner, category bar, fixed exam image, discount title and strip, then
            // recommendation title and courses; data with only banner and goods yields banner,
            // image, title, then one row per course.
            mItems.add(IndexBanner(indexData.banner.map { IndexBannerItem(it.img_url, it.view_type, it.view_value) }))
        }
        if (CollectionUtils.isNotEmpty(indexData.category)) {
            mItems.add(IndexRvBar(indexData.category.mapTo(ArrayList()) {
                IndexRvBarItem(
                    it.icon,
                    it.id,
                    it.parent_id,
                    it.title
                )
            }))
        }
        // Added unconditionally, so even a response with every list empty leaves one row.
        mItems.add(IndexImg(R.drawable.app_exam_text_img))
        if (CollectionUtils.isNotEmpty(indexData.discount)) {
            // The discount title is added only together with its list, so a title never appears
            // without items below it.
            mItems.add(IndexText(indexData.discount_name))
            mItems.add(IndexRvImg(indexData.discount.mapTo(ArrayList()) {
                IndexBannerItem(
                    it.img_url,
                    it.view_type,
                    it.view_value
                )
            }))
        }
        if (CollectionUtils.isNotEmpty(indexData.goods)) {
            mItems.add(IndexText(getString(R.string.app_good_lesson_to_recommend)))
            // Goods entries are added unwrapped, one row each, rendered by whichever binder is
            // registered for their class.
            mItems.addAll(indexData.goods)
        }
        // Ends the refreshing state started by onRefreshBegin before the list is redrawn.
        requireView().findViewById<MPtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()
        mAdapter.notifyDataSetChanged()
        // The flag is set before the ad check, so a first load without an ad still prevents any
        // later popup.
        if (!isFirstAds) {
            isFirstAds = true
            if (CollectionUtils.isNotEmpty(indexData.pop)) {
                initPopupADSpace(indexData.pop)
            }
        }
    }

    /**
     * 弹窗广告
     */
    private fun initPopupADSpace(adsX: AdsX) {
        // One pooled skin builder configures the frame and then the image; clear resets it between
        // them and release returns it to the pool.
        QMUISkinValueBuilder.acquire().run {
            val contentView = QMUIFrameLayout(requireContext()).apply {
                background = requireActivity().getDrawable(R.color.jalrenia_transparent)
                this@run.background(R.color.jalrenia_transparent)
                QMUISkinHelper.setSkinValue(this, this@run)
                // Rounds the container's corners at 12 dp.
                setRadius(QMUIDisplayHelper.dp2px(requireContext(), 12))
            }
            val imageView = AppCompatImageView(requireContext()).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(requireContext()).asBitmap().load(adsX.img_url).placeholder(R.drawable.app_ads_placeholder).error(
                    R.drawable.app_ads_placeholder
                ).into(this)
                setOnClickListener {
                    // Type 1 opens course detail with view_value as the lesson id; type 3 logs an
                    // analytics event and opens a web page with view_value; any other type only
                    // dismisses.
                    when (adsX.view_type) {
                        1 -> {
                            NavigationHelper.getInstance().navigate(
                                "/mine/coursedetail",
                                "courselessonid",
                                adsX.view_value
                            )
                        }
                        3 -> {
                            MobclickAgent.onEvent(
                                requireContext(),
                                "enter_url_web_view"
                            )
                            NavigationHelper.getInstance().navigate(
                                "/app/introweb",
                                "app_ac_intro_with_web",
                                adsX.view_value
                            )
                        }
                    }
                    // pop is assigned below before the popup is shown, so it is set by the time
                    // this click can fire.
                    pop.dismiss()
                }
            }
            clear()
            textColor(-1)
            QMUISkinHelper.setSkinValue(imageView, this)
            release()
            // The image is fixed at 240 by 340 dp inside the rounded frame.
            contentView.addView(imageView, FrameLayout.LayoutParams(QMUIDisplayHelper.dp2px(requireContext(),
                240
            ), QMUIDisplayHelper.dp2px(requireContext(), 340)))
            pop = QMUIPopups.fullScreenPopup(requireContext()).apply {
                addView(contentView)
                closeBtn(true)
                // The title bar view serves as the anchor passed to show.
                show(requireView().findViewById<LinearLayoutCompat>(R.id.app_fg_index_title_ll))
            }
        }
    }

    override fun getIndexDataFailure(errorMsg: String?) {
        // Only a toast is shown; any rows already present stay on screen.
        ToastUtils.showShort(getString(R.string.app_net_error_sneak_off))
    }

    /**
     * Sticky delivery hands over a push event posted before this fragment registered, such as one
     * from a notification that launched the app.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUMengPushData(event: CourseEvents.UMengPushEvent) {
        // Removing the sticky event stops it from being delivered again to later registrations.
        AppGlobals.eventBus.removeStickyEvent(event)
        NavigationHelper.getInstance().navigate(
            "/mine/coursedetail",
            "courselessonid",
            event.courseLessonId
        )
    }
}
