/*
 * Shows a web page in an AgentWeb container, loading the URL that ARouter injects under the key
 * app_ac_intro_with_web. The chrome client copies each page title into the toolbar. The toolbar's
 * left icon steps back through web history before closing, and the left text closes at once. Key
 * events and pause, resume and destroy calls are passed to mAgentWeb, which onCreate must assign
 * first.
 */
package com.jalrenia.sdgbjy.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.anzewei.parallaxbacklayout.ParallaxBack
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.jalrenia.sdgbjy.R
import com.alibaba.android.arouter.launcher.ARouter

@ParallaxBack
@Route(path = "/app/introweb")
class IntroWithWebActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate. onKeyDown, onPause, onResume and onDestroy all read it, so it must be
     * created before any of them run.
     */
    lateinit var mAgentWeb: AgentWeb

    /**
     * Stays empty until ARouter.inject in onCreate fills it from the route extra. The inject call
     * runs before go(mUrl), so the page loaded is the injected URL.
     */
    @JvmField
    @Autowired(name = "app_ac_intro_with_web")
    var mUrl: String = ""

    //WebChrome
    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The title is written only when the current layout has a view with this id.
            if(findViewById<AppCompatTextView>(R.id.jalrenia_toolbar_title) != null){
                findViewById<AppCompatTextView>(R.id.jalrenia_toolbar_title).text = title
            }
        }
    }

    //WebView
    private val webViewClient = IntroWithWebViewClient()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_ac_intro_with_web)
        //注入路由参数
        ARouter.getInstance().inject(this)
        //初始化状态栏
        ImmersionBar
            .with(this)
            .statusBarView(findViewById(R.id.jalrenia_status_bar))
            .statusBarDarkFont(true, 0.2f)
            .init()

        //初始化容器和webView
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById(R.id.app_intro_agent_web_view),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .createAgentWeb()
            .ready()
            .go(mUrl)

        //设置toolbar的click
        findViewById<AppCompatImageView>(R.id.jalrenia_toolbar_left_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // back() returns false when the web view has no earlier page to return to, and
                // only then is the activity closed.
                if (!mAgentWeb.back()) {
                    finish()
                }
            }
        })
        findViewById<AppCompatTextView>(R.id.jalrenia_toolbar_left_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb sees the key first, so the back key steps through web history. Keys it does not
        // handle fall through to the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

}
