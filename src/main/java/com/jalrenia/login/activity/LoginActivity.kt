/*
 * Hosts a two-page login screen: a ViewPager holding a verification-code fragment and a password
 * fragment, kept in step with a CommonTabLayout, plus WeChat authorization and a register
 * shortcut. The child fragments push their input here through onLoginFragment, which caches phone,
 * password and code in fields. The login button reads the pager's current page to decide which
 * fields to validate and which presenter call to make. The presenter answers through
 * loginCodeSuccess, loginPwdSuccess or loginFailed, and success routes to the main screen and
 * finishes. regToWx must run in onCreate before the WeChat button can use api.
 */
package com.jalrenia.login.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.entity.TabEntity
import com.jalrenia.login.FragmentListener
import com.jalrenia.login.R
import com.jalrenia.login.fragment.LoginPwdFragment
import com.jalrenia.login.fragment.LoginVftCFragment
import com.jalrenia.login.mvp.contract.LoginContract
import com.jalrenia.login.mvp.model.LoginModel
import com.jalrenia.login.mvp.presenter.LoginPresenter
import app.util.RegexUtils
import app.util.ToastUtils
import app.util.DeviceIdUtils
import app.util.WeChatUtils
import app.core.AppGlobals
import app.router.NavigationHelper

/**
 * Registered with ARouter under this path, so other modules open the screen by route rather than
 * by class.
 */
@Route(path = "/login/login")
class LoginActivity :
    ToolBarActivity<LoginPresenter, LoginModel>(),
    LoginContract.View,
    FragmentListener {
    /**
     * Filled in initTabLayout with one entry per page, in the same order as the adapter's
     * fragments, so a tab index equals a page index.
     */
    lateinit var mTabEntities: ArrayList<CustomTabEntity>

    override fun setupToolBarTitle(): String =
        getString(R.string.login_tv_login)

    /**
     * These hold the latest values pushed by the fragments and start empty, so pressing login
     * before any input fails the empty-phone check.
     */
    private var mPhone: String = ""
    private var mPassword: String = ""
    private var mCapche: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_ac_login)
        initTabLayout()
        // Runs before the click listeners are attached, so the lateinit api is set before the
        // WeChat handler can read it.
        regToWx()
        findViewById<AppCompatButton>(R.id.login_btn_login)
            .setOnClickListener {
                val loginVp = findViewById<ViewPager>(R.id.login_vp_tab)
                // Page 0 is the verification-code fragment and any other page is the password
                // fragment, matching the adapter's order.
                if (loginVp.currentItem == 0) {
                    if (TextUtils.isEmpty(mPhone)) {
                        ToastUtils.showShortFormat("请输入手机号")
                    } else if (!RegexUtils.isPhoneNumber(mPhone)) {
                        ToastUtils.showShortFormat("请输入正确的手机号")
                    } else if (TextUtils.isEmpty(mCapche)) {
                        ToastUtils.showShortFormat("请输入短信验证码")
                    } else if (mCapche.length != 6) {
                        ToastUtils.showShortFormat("短信验证码长度须为6位")
                    } else {
                        // Sends the phone, the code, a device id and the string stored under the
                        // token key in mmkvPrefs, which is empty if nothing is stored.
                        mPresenter.loginLoginCode(
                            mPhone, mCapche,
                            DeviceIdUtils.getRawDeviceId(this),
                            AppGlobals.mmkvPrefs.getString("umeng_device_token", "")
                        )
                    }
                } else {
                    if (TextUtils.isEmpty(mPhone)) {
                        ToastUtils.showShortFormat("请输入手机号")
                    } else if (!RegexUtils.isPhoneNumber(mPhone)) {
                        ToastUtils.showShortFormat("请输入正确的手机号")
                    } else {
                        // Accepted lengths are 6 to 20 inclusive; a 21-character password is
                        // rejected here before any request.
                        if (mPassword.length < 6 || mPassword.length > 20) {
                            ToastUtils.showShortFormat("您设置的密码长度须为6-20位，请重新设置")
                        } else {
                            mPresenter.loginLoginPwd(
                                mPhone, mPassword,
                                DeviceIdUtils.getRawDeviceId(this),
                                AppGlobals.mmkvPrefs.getString("umeng_device_token", "")
                            )
                        }
                    }
                }
            }
        findViewById<AppCompatImageView>(R.id.login_img_quick_register)
            .setOnClickListener {
                startActivity(RegisterActivity::class.java)
            }
        findViewById<AppCompatImageView>(R.id.login_img_login_we_chat)
            .setOnClickListener {
                // The auth request is sent only when WeChat is installed; otherwise a long toast
                // is shown instead.
                if (WeChatUtils.isWeChatInstalled(this)) {
                    val req = SendAuth.Req()
                    // The scope asks WeChat for access to the user's profile info, and the state
                    // value is echoed back in WeChat's response.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    api.sendReq(req)
                } else {
                    ToastUtils.showLongFormat(getString(R.string.login_ac_install_we_chat))
                }
            }
    }

    /**
     * tab 切换
     */
    private fun initTabLayout() {
        mTabEntities = ArrayList()
        mTabEntities.add(
            TabEntity(
                "验证码登录",
                R.mipmap.jalrenia_ic_launcher,
                R.mipmap.jalrenia_ic_launcher
            )
        )
        mTabEntities.add(
            TabEntity(
                "密码登录",
                R.mipmap.jalrenia_ic_launcher,
                R.mipmap.jalrenia_ic_launcher
            )
        )

        val mPageAdapter = LoginPagerAdapter(supportFragmentManager)
        val loginVp = findViewById<ViewPager>(R.id.login_vp_tab)
        loginVp.adapter = mPageAdapter
        // A swipe moves the tab strip here, and the tab listener below moves the pager, so the two
        // stay in sync whichever one the user touches.
        loginVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val myAccountTab = findViewById<CommonTabLayout>(R.id.login_tab_layout)
                myAccountTab.currentTab = position
            }
        })
        //点击tab跳转页面
        val myAccountTab = findViewById<CommonTabLayout>(R.id.login_tab_layout)
        myAccountTab.setTabData(mTabEntities)
        myAccountTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                myAccountTab.currentTab = position
                val myAccountVp = findViewById<ViewPager>(R.id.login_vp_tab)
                myAccountVp.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * Fragments are created once in init and handed out by index, while the count comes from
     * tabTitles, so both lists must stay the same length. Only the visible page is resumed.
     */
    class LoginPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        //tab名的列表
        val tabTitles = arrayOf("验证码登录", "密码登录")
        val tabFragments = ArrayList<Fragment>()

        init {
            tabFragments.add(LoginVftCFragment.newInstance())
            tabFragments.add(LoginPwdFragment.newInstance())
        }

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getItem(position: Int): Fragment {
            // The pager asks only for 0 to getCount() - 1, which stays within tabFragments while
            // the lists match.
            return tabFragments[position]
        }

        override fun getPageTitle(position: Int): String {
            return tabTitles[position]
        }
    }


    /**
     * Both success callbacks end in goToMain.
     */
    override fun loginCodeSuccess() {
        goToMain()
    }

    override fun loginPwdSuccess() {
        goToMain()
    }

    /**
     * The presenter's message is shown and the screen stays open for another try.
     */
    override fun loginFailed(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    /**
     * Finishing after navigating means Back from the main screen does not return to login.
     */
    private fun goToMain() {
        ToastUtils.showShortFormat(getString(R.string.login_success))
        NavigationHelper.getInstance().navigate("/app/main")
        finish()
    }

    lateinit var api: IWXAPI

    private fun regToWx() {
        // The third argument turns on WeChat's app signature check.
        api = WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID",
            true
        )
        // Registers the same app id with WeChat before any sendReq call.
        api.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * Overwrites all three cached values on every call, and the login handler then reads only
     * those the current page needs.
     */
    override fun onLoginFragment(phone: String, pwd: String, code: String) {
        mPhone = phone
        mPassword = pwd
        mCapche = code
    }
}
