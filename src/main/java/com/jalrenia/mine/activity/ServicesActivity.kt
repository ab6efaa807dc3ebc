/*
 * Hosts the Unicorn customer-service chat inside this screen. When the service is available, a
 * chat fragment built from a consult source and the menu view group replaces the content of
 * frame_layout, and the same title string labels both that fragment and the toolbar.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.R

import app.util.KeyboardUtils

@Route(path = "/mine/customerservice")
class ServicesActivity : ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>() {

    /**
     * Lazy, so getString runs only once resources are ready, and the string is read a single time
     * for both uses.
     */
    private val mTitle: String by lazy { getString(R.string.mine_customer_service) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_services)

        // Lets the layout adjust for the soft keyboard under the immersive bar, so the chat input
        // stays visible.
        mImmersionBar.keyboardEnable(true).init()

        val source = ConsultSource("APP", "示例学堂客户端", "我是客服小助手")

        // When the service is not available, no fragment is added and the frame stays empty.
        if (Unicorn.isServiceAvailable()) {
            val serviceMessageFragment = Unicorn.newServiceFragment(mTitle, source, findViewById<ViewGroup>(R.id.viewGroup_menu))
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_layout, serviceMessageFragment)
            try {
                // Commits even if state was already saved; any exception is printed, and the
                // screen is left without the chat.
                fragmentTransaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

    override fun setupToolBarTitle(): String {
        return mTitle
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(this)
    }
}
