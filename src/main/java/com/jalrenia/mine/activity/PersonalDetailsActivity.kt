/*
 * Personal details screen that only routes onward: the nickname row opens the nickname editor, the
 * password row opens the reset-password screen, and the toolbar shows the personal details title.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.R
import app.router.NavigationHelper

/**
 * Describe:个人资料
 */

@Route(path = "/mine/personaldetails")
class PersonalDetailsActivity : ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mine_ac_personal_details)

        findViewById<AppCompatTextView>(R.id.mine_ac_personal_detail_tv_nick_name).setOnClickListener {
            // Each tap starts a new navigation, so repeated taps can open the screen more than
            // once.
            NavigationHelper.getInstance().navigate("/mine/modifythenickname")
        }

        findViewById<AppCompatTextView>(R.id.mine_ac_personal_detail_tv_change_password).setOnClickListener {
            NavigationHelper.getInstance().navigate("/mine/resetpwd")
        }
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_personal_detail)
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        // The left toolbar button behaves like the system back key.
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }

}
