/*
 * Launch screen that chooses between a one-time consent dialog and the ads route, based on the
 * isFirstLoad preference. If the flag is missing or true, startDialog shows a dialog the user must
 * answer. Agree clears the flag and goes on to goToAds. Cancel keeps the flag set and finishes
 * this screen, so the dialog comes back on the next launch. Either choice finishes the activity,
 * so it does not stay on the back stack.
 */
package com.jalrenia.sdgbjy.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaychang.st.OnTextClickListener
import com.jalrenia.sdgbjy.R
import com.jaychang.st.SimpleText
import app.core.AppGlobals
import app.router.NavigationHelper

@Route(path = "/app/splash")
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key defaults to true, so a fresh install shows the dialog.
        if (AppGlobals.mmkvPrefs.getBoolean("isFirstLoad", true)) {
            startDialog()
        } else {
            goToAds()
        }
    }

    private fun startDialog() {

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.show()
        // Back presses and outside taps cannot dismiss it, so the user must pick one of the two
        // buttons.
        alertDialog.setCancelable(false) //禁止点击其他位置关闭
        val window = alertDialog.window
        // If the window is null, no content or buttons are set up.
        if (window != null) {
            window.setContentView(R.layout.app_dialog_initmate)
            val m = windowManager
            val d = m.defaultDisplay  //为获取屏幕宽、高
            val p = window.attributes  //获取对话框当前的参数值
            // The width is 95% of the screen width, truncated: a 1080 px screen gives 1026.
            p.width = (d.width * 0.95).toInt() //宽度
            p.gravity = Gravity.CENTER    // 居中
            window.attributes = p     //设置生效
            window.setWindowAnimations(R.style.app_dialog_anim)
            //自定义控件
            val tv_content = window.findViewById<View>(R.id.tv_content) as AppCompatTextView
            // These casts throw if the layout's views are not AppCompatTextView.
            val tv_cancel = window.findViewById<View>(R.id.tv_cancel) as AppCompatTextView
            // The two bracketed titles in tv_content open the agreement route with type 1 for the
            // privacy policy and type 0 for the user agreement.
            val tv_agree = window.findViewById<View>(R.id.tv_agree) as AppCompatTextView
            //内容填充
            tv_content.text = SimpleText.from("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2.约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "    如您对以上协议有任何疑问，可通过人工客服或发邮件至app@service.example与我们联系。您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!")
                    .first("《隐私政策》").textColor(R.color.common_rv_item_course_tv_complimentary_color).pressedTextColor(R.color.jalrenia_colorAccent).onClick(tv_content, OnTextClickListener { _, _, _ -> NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 1) })
                    .first("《用户协议》").textColor(R.color.common_rv_item_course_tv_complimentary_color).pressedTextColor(R.color.jalrenia_colorAccent).onClick(tv_content, OnTextClickListener { _, _, _ ->
                        NavigationHelper.getInstance().navigate("/login/isserviceagreement", "Login_model_is_service_agreement_type", 0)

                    })
            //事件点击监听
            tv_cancel.setOnClickListener {
                // The flag stays true so the dialog is shown again on the next launch.
                AppGlobals.mmkvPrefs.put("isFirstLoad", true)
                alertDialog.cancel()
                finish()
            }
            tv_agree.setOnClickListener {
                // The flag is cleared only here, so later launches skip straight to the ads route.
                AppGlobals.mmkvPrefs.put("isFirstLoad", false)
                alertDialog.cancel()
                goToAds()
            }
        }
    }

    private fun goToAds() {
        // finish removes the splash so Back does not return to it, and
        // overridePendingTransition(0, 0) turns off the switch animation.
        NavigationHelper.getInstance().navigate("/app/ads")
        finish()
        overridePendingTransition(0, 0)
    }
}
