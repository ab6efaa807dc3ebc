/*
 * Search screen that loads course results through the presenter into a paged list, with a
 * touch-driven scale animation that navigates when released. onCreate wires up the search box, the
 * list and the spring. Every load goes initLoadData, then the presenter, then loadDataComplete,
 * which copies the presenter's list into mItems, the same list the adapter holds. Paging and retry
 * both call the presenter's loadDataNext. The spring listener is attached only between onResume
 * and onPause, so scaling and navigation happen only while the screen is in the foreground.
 */
package com.jalrenia.sdgbjy.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.rebound.BaseSpringSystem
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.SpringUtil
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.adapter.provider.CourseImgViewBinder
import com.jalrenia.common.entity.CourseInfo
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.mvp.contract.ChannelCourseFmLoadContract
import com.jalrenia.sdgbjy.mvp.model.ChannelCourseFmLoadModel
import com.jalrenia.sdgbjy.mvp.presenter.ChannelCourseFmLoadPresenter
import com.jalrenia.support.recyclerview.adapter.EndlessRecyclerOnScrollListener
import com.jalrenia.support.recyclerview.adapter.LoadMoreAdapterWrapper
import kotlinx.android.synthetic.main.app_ac_search.*
import app.core.AppGlobals
import app.router.NavigationHelper

@Route(path = "/app/search")
class SearchActivity : ToolBarActivity<ChannelCourseFmLoadPresenter, ChannelCourseFmLoadModel>(), ChannelCourseFmLoadContract.View {
    /**
     * Runs from 0 at rest to 1 while pressed, and onSpringUpdate turns that value into a scale.
     */
    lateinit var mScaleSpring: Spring //弹性动画
    val mAdapter = MultiTypeAdapter()  //列表适配器
    val mItems = mutableListOf<Any>()
    val mSpringSystem: BaseSpringSystem = SpringSystem.create()
    val mSpringListener = ExampleSpringListener()
    /**
     * Set on release and cleared on press, so the at-rest callback navigates only after a release,
     * not when the press animation settles.
     */
    private var reboundFlag: Boolean = false
    /**
     * Wraps mAdapter to add a load-more footer; its retry click and the scroll listener both
     * request the next page.
     */
    private var mAdapterWrapper: LoadMoreAdapterWrapper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_ac_search)
        ImmersionBar.with(this)
                .statusBarColor(R.color.app_ac_search_bg)
                .statusBarDarkFont(true, 0.2f)
                .flymeOSStatusBarFontColor(R.color.jalrenia_black)
                .init()
        app_ac_search_img_back.setOnClickListener {
            onBackPressed()
        }
        // Only the IME search action is consumed; other actions return false so the system handles
        // them.
        app_ac_search_edit_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                MobclickAgent.onEvent(this@SearchActivity, "search")
                // Scrolls to the top first so the new results are seen from their start.
                jalrenia_content.smoothScrollToPosition(0)
                QMUIKeyboardHelper.hideKeyboard(app_ac_search_edit_search)
                showProgress()
                // The text is trimmed, and empty text is sent as an empty keyword, since the
                // default applies only when no argument is passed.
                initLoadData(v.text.toString().trim())
                return@setOnEditorActionListener true
            } else
                return@setOnEditorActionListener false
        }

        //添加弹性动画
        mScaleSpring = mSpringSystem.createSpring()
        // Returning true consumes every event on this view, so it gets no click handling;
        // ACTION_CANCEL counts as a release and also leads to navigation once the spring rests.
        app_ac_search_fl.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> { //按下去效果
                    mScaleSpring.endValue = 1.0
                    reboundFlag = false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mScaleSpring.endValue = 0.0
                    reboundFlag = true
                }
            }
            return@setOnTouchListener true
        }

        // The binder is registered before items are set so each CourseInfo maps to a view type.
        mAdapter.register(CourseInfo::class.java, CourseImgViewBinder())
        // mItems is shared by reference, so loadDataComplete changes what the adapter shows
        // without setting items again.
        mAdapter.items = mItems
        // mPresenter must already be set after super.onCreate, or the !! throws.
        mAdapterWrapper = LoadMoreAdapterWrapper(this, mAdapter, mPresenter!!, LoadMoreAdapterWrapper.OnClickRetryListener { mPresenter!!.loadDataNext() })
        val linearLayoutManager = LinearLayoutManager(this)
        jalrenia_content.layoutManager = linearLayoutManager //预设linearLayoutManager
        jalrenia_content.adapter = mAdapterWrapper
        jalrenia_content.addOnScrollListener(object : EndlessRecyclerOnScrollListener(linearLayoutManager, mPresenter!!) {
            override fun onLoadMore() {
                mPresenter!!.loadDataNext()
            }
        })
        showProgress()
        initLoadData()
        // Retrying after a failed load uses the default keyword, not the last search text.
        setOnRetryListener(View.OnClickListener {
            showProgress()
            initLoadData()
        })
    }

    /**
     * Always asks for page "1", passed as a string; later pages come from loadDataNext.
     */
    private fun initLoadData(keyword: String = "张三") {
        val params = ArrayMap<String, Any>()
        params["page"] = "1"
        params["keyword"] = keyword

        mPresenter.initLoadDataParams(params)
        mPresenter.loadDataFirst()
    }

    /**
     * Rebuilds mItems from the presenter's whole list; the beans argument is not read, so null
     * beans changes nothing.
     */
    override fun loadDataComplete(beans: MutableList<CourseInfo>?) {
        mItems.clear()
        mItems.addAll(mPresenter.getList())
        mAdapter.notifyDataSetChanged()
        hideProgress()
    }

    //两个生命方法
    override fun onPause() {
        super.onPause()
        // Removed while paused so a spring that settles after leaving cannot scale views or
        // navigate.
        mScaleSpring.removeListener(mSpringListener)
    }

    override fun onResume() {
        super.onResume()
        mScaleSpring.addListener(mSpringListener)
    }

    //创建弹性动画侦听器
    inner class ExampleSpringListener : SimpleSpringListener() {
        override fun onSpringAtRest(spring: Spring?) {
            super.onSpringAtRest(spring)
            // Navigates only when the spring came to rest after a release.
            if (reboundFlag) {
                // A missing isFirstLogin counts as a first login and opens login; otherwise the
                // main screen opens with changeTab set to 2.
                if (AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true)) {
                    NavigationHelper.getInstance().navigate("/login/login")
                } else {
                    NavigationHelper.getInstance().navigate("/app/main", "changeTab", 2)
                }

            }
        }

        override fun onSpringUpdate(spring: Spring) {
            // 弹簧更新时缩放视图
            val value = SpringUtil.mapValueFromRangeToRange(
                    spring.currentValue, 0.0, 1.0, 1.0, 0.5).toFloat()
            app_fg_index_item_img_personal_center.scaleX = value
            app_fg_index_item_img_personal_center.scaleY = value
        }
    }
}
