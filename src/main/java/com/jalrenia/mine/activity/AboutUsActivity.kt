/*
 * Shows the About-us screen, which has four parts: the installed version name, a text line whose
 * agreement and privacy-policy phrases open the same login-module route with type 0 or 1, a row
 * that dials customer service, and a row that shares the mobile web address. Sharing first asks
 * for the external-storage permissions through RxPermissions. Only if they are granted does it
 * build a UMWeb with title, slogan and a PNG thumbnail and open the Umeng panel for WeChat and
 * WeChat Moments. Share outcomes go to shareListener, and onActivityResult passes activity results
 * to UMShareAPI so the SDK can finish those flows.
 */
package com.jalrenia.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import app.router.NavigationHelper
import app.core.AppConstants
import app.util.CallUtils
import app.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaychang.st.OnTextClickListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.R
import io.reactivex.functions.Consumer
import com.jaychang.st.Range
import com.jaychang.st.SimpleText

/**
 *
 *@Describe: 关于我们
 *
 **/
@Route(path = "/mine/aboutus")
class AboutUsActivity : ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>() {

    /**
     * Assigned only inside getVersionName, which onCreate calls before the field is read anywhere
     * else.
     */
    private lateinit var mVersionName: String

    /**
     * 手动获取app的版本名
     */
    private fun getVersionName(): String {
        //获取包管理者对象
        val pm = packageManager
        try {
            //传0代表获取基本信息，版本名称信息位于基本信息中
            val packageInfo = pm.getPackageInfo(packageName, 0)
            mVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Returns the value cached in the field, and onCreate prefixes it, so a versionName of
        // 2.3.1 is shown as 版本V2.3.1.
        return mVersionName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share SDK, so results from screens it started while sharing
        // reach its handling and then shareListener.
        val umShareAPI = UMShareAPI.get(this@AboutUsActivity)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_about_us)
        val mineAcAboutUsAppVersion = findViewById<AppCompatTextView>(R.id.mine_ac_about_us_app_version)
        mineAcAboutUsAppVersion.text = "版本V" + getVersionName()

        val mineAcAboutUsServiceAgreementPrivacyPolicy =
            findViewById<AppCompatTextView>(R.id.mine_ac_about_us_service_agreement_privacy_policy)

        // first() finds the first occurrence of each phrase in the full string, then styles that
        // span with an underline and pressed colour and gives it its own click handler, so the two
        // phrases act as separate links inside one TextView.
        mineAcAboutUsServiceAgreementPrivacyPolicy.text = SimpleText.from(getString(R.string.mine_service_agreement_privacy_policy))
            .first(getString(R.string.mine_agreement)).underline().pressedTextColor(R.color.jalrenia_colorAccent)
            .onClick(mineAcAboutUsServiceAgreementPrivacyPolicy, object : OnTextClickListener {
                override fun onClicked(clickedText: CharSequence?, widget: Range?, data: Any?) {
                    // Type 0 opens the service agreement on the shared route.
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 0)
                }
            }).first(getString(R.string.mine_privacy_policy)).underline().pressedTextColor(R.color.jalrenia_colorAccent)
            .onClick(mineAcAboutUsServiceAgreementPrivacyPolicy, object : OnTextClickListener {
                override fun onClicked(clickedText: CharSequence?, widget: Range?, data: Any?) {
                    // Type 1 on the same route opens the privacy policy, so only this extra tells
                    // the two links apart.
                    NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 1)
                }
            })


        val mineAcAboutUsRlLinkUs = findViewById<RelativeLayout>(R.id.mine_ac_about_us_rl_link_us)
        mineAcAboutUsRlLinkUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //拨打客服
                CallUtils.dial(this@AboutUsActivity, "4000000000")
            }
        })

        val mineAcAboutUsRlShare = findViewById<RelativeLayout>(R.id.mine_ac_about_us_rl_share);
        mineAcAboutUsRlShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // RxPermissions emits a single Boolean for the combined request, and it is true
                // only when every requested permission is granted. On false nothing happens and
                // the user gets no message.
                val rxPermissions = RxPermissions(this@AboutUsActivity)
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(object : Consumer<Boolean?> {
                    override fun accept(t: Boolean?) {
                        if (t!!) {
                            //分享
                            val web = UMWeb(AppConstants.MOBILE_WEB_BASE_URL)
                            web.setTitle(AppConstants.APP_NAME) //标题
                            web.setDescription(AppConstants.APP_SLOGAN) //描述
                            val thumb = UMImage(this@AboutUsActivity, R.drawable.common_icon_share_logo)
                            // The thumbnail is scaled and encoded as PNG before it is handed to
                            // the share panel.
                            thumb.compressStyle = UMImage.CompressStyle.SCALE
                            thumb.compressFormat = Bitmap.CompressFormat.PNG
                            web.setThumb(thumb)
                            // open() shows a panel limited to the two WeChat targets, and its
                            // outcome is reported to shareListener.
                            ShareAction(this@AboutUsActivity).withMedia(web)
                                .setDisplayList(
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE
                                )
                                .setCallback(shareListener).open();
                        }
                    }

                })
            }
        })
    }

    //分享监听
    private val shareListener: UMShareListener = object : UMShareListener {
        // The property is initialised when the activity is constructed, before any click can reach
        // it. onStart and onResult are empty, so a successful share gives no feedback, and only
        // errors and cancellations show a toast.
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onResult(platform: SHARE_MEDIA) {
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            ToastUtils.showShortFormat("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showShortFormat("取消分享")
        }
    }

    /**
     * Returns true whether or not a button was passed in.
     */
    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        if (leftButton != null) {
            leftButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onBackPressed()
                }
            })
        }
        return true
    }

    override fun setupToolBarTitle(): String? {
        return getString(R.string.mine_about_us_me)
    }
}
