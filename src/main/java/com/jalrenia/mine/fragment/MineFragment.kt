/*
 * Builds the profile screen. It shows the stored nickname and avatar, updates them from event-bus
 * login and nickname events, sends each menu row to a screen by route path, and launches a WeChat
 * mini program. A Rebound spring drives the avatar press effect: touches on the avatar frame set
 * the spring's target, the listener turns spring values into avatar scale, and a rest that follows
 * a release opens the personal details screen. The event-bus subscription spans onCreate to
 * onDestroy, while the spring is tied to the view and its listener to onResume and onPause.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.facebook.rebound.BaseSpringSystem
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.SpringUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.jalrenia.base.BaseLifecycleFragment
import com.jalrenia.mine.R
import de.hdodenhof.circleimageview.CircleImageView
import app.util.ToastUtils
import app.util.WeChatUtils
import org.greenrobot.eventbus.Subscribe
import app.core.AppGlobals
import app.event.CourseEvents
import app.router.NavigationHelper
import org.greenrobot.eventbus.ThreadMode

public class MineFragment : BaseLifecycleFragment() {

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
    override fun loadData() {
    }

    /**
     * 创建弹簧动画第一步
     */
    private val mSpringSystem: BaseSpringSystem = SpringSystem.create()
    /**
     * One listener is reused for every spring the fragment creates.
     */
    private val mSpringListener = ExampleSpringListener()
    /**
     * Created anew in each onViewCreated; onResume and onPause use it, which relies on
     * onViewCreated running before them.
     */
    private lateinit var mScaleSpring: Spring
    /*
    * ClassName: ExampleSpringListener
    * Description: 按弹簧值缩放头像，回弹静止后进入个人详情页
    */
    inner class ExampleSpringListener : SimpleSpringListener() {
        /**
         * Maps spring value 0..1 to scale 1..0.5, so a value of 0.5 gives scale 0.75. Pressing
         * (target 1) shrinks the avatar to half size, and releasing (target 0) restores it.
         */
        override fun onSpringUpdate(spring: Spring) {
            // 修饰工具类，比例映射范围对应于另一个范围
            val currentScale =
                SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, 1.0, 0.5)
                    .toFloat()
            requireView().findViewById<CircleImageView>(R.id.mine_fg_mine_img).scaleX = currentScale
            requireView().findViewById<CircleImageView>(R.id.mine_fg_mine_img).scaleY = currentScale

        }

        override fun onSpringAtRest(spring: Spring?) {
            super.onSpringAtRest(spring)
            // The spring also comes to rest after a press settles at 1.0, but the flag is false
            // then, so only the rest that follows a release or cancel navigates.
            if (reboundFlag) {
                //个人详情页 的 activity
                NavigationHelper.getInstance().navigate("/mine/personaldetails")

            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.mine_fg_mine_second_img, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, which outlasts the view; that is why both
        // handlers check for a missing view.
        AppGlobals.eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppGlobals.eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: CourseEvents.LoginEvent) {
        // Without a view (the fragment kept while its view is gone) there is nothing to update:
        // the next view reads the stored nickname and avatar in onViewCreated.
        if (view == null) return
        // Shows the nickname and avatar carried by the event; both the placeholder and the error
        // image fall back to the default head icon.
        requireView().findViewById<AppCompatTextView>(R.id.mine_fg_mine_user_name).text =
            event.mUserInfo.user.nick_name
        Glide.with(requireActivity())
            .load(event.mUserInfo.user.avatar)
            .placeholder(R.drawable.mine_icon_head_portrait)
            .error(R.drawable.mine_icon_head_portrait)
            .into(requireView().findViewById<CircleImageView>(R.id.mine_fg_mine_img))
    }

    override fun onPause() {
        super.onPause()
        // Detaching here stops spring updates from touching the view while the fragment is paused;
        // onResume attaches the listener again.
        mScaleSpring.removeListener(mSpringListener)
    }

    override fun onResume() {
        super.onResume()
        mScaleSpring.addListener(mSpringListener)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set by the touch listener, false on press and true on release or cancel, and read by
     * onSpringAtRest.
     */
    private var reboundFlag = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the cached nickname, with the default text when none is stored, then loads the
        // cached avatar through Glide.
        requireView().findViewById<AppCompatTextView>(R.id.mine_fg_mine_user_name).text =
            AppGlobals.mmkvPrefs.getString("userInfoNickName", "昵称")
        Glide.with(requireActivity())
            .load(AppGlobals.mmkvPrefs.getString("userInfoAvatar", ""))
            .placeholder(R.drawable.mine_icon_head_portrait)
            .error(R.drawable.mine_icon_head_portrait)
            .into(requireView().findViewById<CircleImageView>(R.id.mine_fg_mine_img))
        /**
         * 创建弹簧动画第二步
         */
        mScaleSpring = mSpringSystem.createSpring()
        // Press and release only set the spring's target; the listener does the scaling and the
        // navigation as the spring moves.
        requireView().findViewById<FrameLayout>(R.id.mine_fg_mine_fm_img)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {// 按着下压
                            mScaleSpring.endValue = 1.0
                            reboundFlag = false
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {// 回弹
                            mScaleSpring.endValue = 0.0
                            reboundFlag = true
                        }
                    }
                    // Consuming every event, ACTION_DOWN included, lets the frame receive the
                    // later UP or CANCEL of the same gesture; it also means the frame's own click
                    // handling never runs.
                    return true
                }
            })
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_clock_in_brush_problem)
            .setOnClickListener {
                // The analytics event is recorded before the WeChat check, so taps count even when
                // WeChat is not installed.
                MobclickAgent.onEvent(requireContext(), "enter_mini_app")
                if (WeChatUtils.isWeChatInstalled(requireContext())) {
                    ToastUtils.showShortFormat(getString(R.string.common_navigation_we_chat_mini_program))
                    // Builds a WeChat API object for the app id and asks WeChat to open the mini
                    // program named by userName.
                    val iwxapi: IWXAPI =
                        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_USER_NAME"
                    req.miniprogramType = 0
                    iwxapi.sendReq(req)
                } else {
                    ToastUtils.showLongFormat(getString(R.string.common_install_we_chat))
                }

            }
        // Tapping the name opens the same personal details route as releasing the avatar, but at
        // once, without waiting for the spring.
        requireView().findViewById<AppCompatTextView>(R.id.mine_fg_mine_user_name)
            .setOnClickListener {
                //个人详情页 的 activity
                NavigationHelper.getInstance().navigate("/mine/personaldetails")

            }
        // Each remaining row only navigates to its route path; customer service records an
        // analytics event first.
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_offline_video)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/mine/offlinevideo")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_download_video)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/mine/offlinecaching")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_courseware_file)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/mine/coursewarefile")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_my_order)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/shoppingcart/myorder")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_discount_coupon)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/mine/discountcoupon")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_shipping_address)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/shoppingcart/shippingaddress")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_contact_the_customer_service)
            .setOnClickListener {
                MobclickAgent.onEvent(requireContext(), "console")
                NavigationHelper.getInstance().navigate("/mine/customerservice")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_about_us_me)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/mine/aboutus")
            }
        requireView().findViewById<LinearLayoutCompat>(R.id.mine_fg_mine_ll_setting)
            .setOnClickListener {
                NavigationHelper.getInstance().navigate("/mine/setting")
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: CourseEvents.NickNameEvent) {
        if (view == null) return
        requireView().findViewById<AppCompatTextView>(R.id.mine_fg_mine_user_name).text =
            event.nickName
    }
}
