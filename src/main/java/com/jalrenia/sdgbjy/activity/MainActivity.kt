/*
 * Hosts the app's three main pages in a ViewPager driven by a bottom tab bar, and keeps the two in
 * step. Tab taps move the pager, while page changes move the tab indicator and restyle the status
 * bar. Tabs 1 and 2 open only when the stored isFirstLogin flag is false; otherwise the login
 * route opens and the indicator returns to tab 0. onCreate builds the tab data, wires both bars,
 * requests storage permissions and registers on the event bus, where a LoginTokenEvent wipes
 * stored preferences and login state.
 */
package com.jalrenia.sdgbjy.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.entity.TabEntity
import com.jalrenia.mine.fragment.MineFragment
import com.jalrenia.mine.fragment.MyCourseFragment
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.fragment.IndexFragment
import com.jalrenia.utils.SizeUtils
import app.util.ToastUtils
import app.core.AppGlobals
import com.flyco.tablayout.utils.UnreadMsgUtils
import app.router.NavigationHelper
import kotlinx.android.synthetic.main.app_activity_main.*
import app.login.LoginHelper
import app.event.LoginTokenEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面
 */
@Route(path = "/app/main")
class MainActivity : ToolBarActivity<BasePresenter<Any, Any>, BaseModel>() {

    /**
     * All three fragments are built once when the adapter is created and are returned by index.
     * getCount comes from tabTitles, so tabTitles and tabFragments must stay the same length and
     * in the same order. Only the visible fragment is resumed.
     */
    class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val tabTitles = arrayOf("精选", "我的课程", "个人中心")
        private val tabFragments: ArrayList<Fragment> = ArrayList()

        init {
            tabFragments.add(IndexFragment.newInstance())
            tabFragments.add(MyCourseFragment.newInstance())
            tabFragments.add(MineFragment.newInstance())
        }

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getItem(position: Int): Fragment {
            return tabFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    //等待时间
    private val waitTime: Long = 2000

    //是否可以退出
    private var touchTime: Long = 0

    /**
     * Must list tabs in the same order as MyPagerAdapter's pages, since a tab's index is used
     * directly as the pager position.
     */
    private val mTitles = arrayOf("精选", "我的课程", "个人中心")

    //底部导航栏 未选中图标
    private val mIconUnselectIds = intArrayOf(
        R.mipmap.app_tab_choiceness_unselect,
        R.mipmap.app_tab_my_course_unselect,
        R.mipmap.app_tab_personal_center_unselect
    )

    //底部导航栏 已选中图标
    private val mIconSelectIds = intArrayOf(
        R.mipmap.app_tab_choiceness_select,
        R.mipmap.app_tab_my_course_select,
        R.mipmap.app_tab_personal_center_select
    )

    //底部导航栏 内容填充
    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * 申请权限并检查更新
     */
    @SuppressLint("CheckResult")
    private fun initCheckUpdate() {
        //文件读写权限
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(UpgradeCheckConsumer)
    }

    /**
     * 初始化底部导航栏数据
     */
    private fun initData() {
        // Each index reads all three arrays, so both icon arrays need at least as many entries as
        // mTitles.
        for (i in mTitles.indices) {
            mTabEntities.add(
                TabEntity(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnselectIds[i]
                )
            )
        }

    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        //初始化TabLayout
        main_tab_vp.setTabData(mTabEntities)
        main_tab_vp.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> main_vp_tab.currentItem = position
                    // A missing isFirstLogin key counts as true. On a fresh install, tapping tab 1
                    // opens the login route and puts the indicator back on tab 0 instead of moving
                    // the pager.
                    1 -> when (AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true)) {
                        true -> {
                            NavigationHelper.getInstance().navigate("/login/login")
                            main_tab_vp.currentTab = 0
                        }
                        false -> main_vp_tab.currentItem = position
                    }
                    2 -> when (AppGlobals.mmkvPrefs.getBoolean("isFirstLogin", true)) {
                        true -> {
                            NavigationHelper.getInstance().navigate("/login/login")
                            main_tab_vp.currentTab = 0
                        }
                        false -> main_vp_tab.currentItem = position
                    }
                }

            }
        })

        //初始化ViewPaper
        main_vp_tab.adapter = MyPagerAdapter(supportFragmentManager)
        //是否滚动
        main_vp_tab.setScroll(false)

        //缓存页面数量
        main_vp_tab.offscreenPageLimit = 2

        //监听ViewPapper的滑动事件并实现同步
        main_vp_tab.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Runs whenever the selected page changes, including changes made by setting
            // currentItem in code, so the tab indicator and status bar follow every page switch.
            override fun onPageSelected(position: Int) {
                main_tab_vp.currentTab = position
                // reset() returns the bar to its defaults first, so the color set for page 0 or 1
                // does not carry over to page 2, which uses a view from the mine page instead of a
                // color.
                mImmersionBar.reset()
                when (position) {
                    0 -> {
                        mImmersionBar.statusBarColor(R.color.app_ac_search_bg)
                            .statusBarDarkFont(true, 0.2f)
                            .flymeOSStatusBarFontColor(R.color.jalrenia_black)
                            .fitsSystemWindows(true)
                            .init()

                    }
                    1 -> {
                        mImmersionBar.statusBarColor(R.color.jalrenia_colorPrimary)
                            .statusBarDarkFont(true, 0.2f)
                            .flymeOSStatusBarFontColor(R.color.jalrenia_black)
                            .fitsSystemWindows(true)
                            .init()
                    }
                    2 -> {
                        mImmersionBar.statusBarView(R.id.mine_fg_mine_top_view)
                            .statusBarDarkFont(true, 0.2f)
                            .flymeOSStatusBarFontColor(R.color.jalrenia_black)
                            .init()
                    }
                }

            }
        })

        //设置初始化ViewPapper
        main_vp_tab.currentItem = 0
    }

    /**
     * 初始化点
     */
    private fun initShowDot() {
        //设置小数字
        main_tab_vp.showMsg(0, 55)
        main_tab_vp.setMsgMargin(0, -5f, 5f)

        //设置大数字
        main_tab_vp.showMsg(1, 100)
        main_tab_vp.setMsgMargin(1, -5f, 5f)

        //设置点
        main_tab_vp.showDot(2)
        val dot = main_tab_vp.getMsgView(2)
        UnreadMsgUtils.setSize(dot, SizeUtils.dp2px(7.5f))

        //设置点和偏移量
        main_tab_vp.showMsg(3, 5)
        main_tab_vp.setMsgMargin(3, 0f, 5f)
        main_tab_vp.getMsgView(3).setBackgroundColor(
            Color.parseColor("#6D8FB0")
        )
    }

    //拦截返回事件
    override fun onBackPressed() {
        // Worked example with waitTime 2000: after a press at 0 ms, a press at 10000 ms shows the
        // toast and stores 10000. A press at 11500 ms is only 1500 ms later and closes the
        // activity, while one at 12500 ms would show the toast again.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - touchTime >= waitTime) {
            ToastUtils.showShort("再按一次退出程序")
            touchTime = currentTimeMillis
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references in initEvent need this layout set first, and initData must
        // fill mTabEntities before initEvent hands it to the tab bar.
        setContentView(R.layout.app_activity_main)
        initData()
        initEvent()
        initCheckUpdate()
        //eventbus的注册
        AppGlobals.eventBus.register(this)
    }

    override fun onDestroy() {
        // Unregistering pairs with the register call at the end of onCreate, so no LoginTokenEvent
        // reaches a destroyed activity.
        super.onDestroy()
        //eventbus的注销
        AppGlobals.eventBus.unregister(this)
    }

    /**
     * 接收登录令牌事件的处理方法
     * 在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginToken(loginToken: LoginTokenEvent) {
        //清空缓存
        AppGlobals.mmkvPrefs.clear()

        //设置自动登录的设置的标记
        AppGlobals.mmkvPrefs.put("isFirstLogin",true)

        // By this point clear() has removed every stored key and isFirstLogin has been written
        // back as true, so tabs 1 and 2 send the user to login again.
        LoginHelper.clearLoginState()

        //删除微信授权
        val mShareAPI = UMShareAPI.get(this);
        // Removes the WeChat authorization held by the UMeng share SDK for this activity's app.
        mShareAPI.deleteOauth(
            this,
            SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                }

                override fun onStart(platform: SHARE_MEDIA?) {
                }


                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {

                }

            });
    }

    //按传入的参数切换标签页
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first started the activity.
        setIntent(intent)
        val bun: Bundle? = intent?.extras
        // Bundle.getInt returns 0 when changeTab is absent, and a null intent or null extras also
        // give 0, so a plain relaunch shows page 0. Setting currentItem moves the pager directly
        // without the isFirstLogin check in onTabSelect, and onPageSelected then syncs the tab
        // bar.
        val index: Int = if (intent != null && bun != null) {
            bun.getInt("changeTab")
        } else {
            0
        }
        main_vp_tab.currentItem = index
    }
}
