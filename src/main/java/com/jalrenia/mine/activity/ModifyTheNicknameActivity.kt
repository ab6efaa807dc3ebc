/*
 * Lets the user change their nickname. The complete button reads and trims the text field and asks
 * the presenter to update it, or shows a toast if the field is empty. On success the new name is
 * posted as a sticky NickNameEvent and saved under "userInfoNickName" in AppGlobals.mmkvPrefs, and
 * the app returns to the main screen with tab 2.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.NoWarpHttpModel
import com.jalrenia.mine.R
import com.jalrenia.mine.mvp.contract.ModifyTheNicknameContract
import com.jalrenia.mine.mvp.model.ModifyTheNicknameModel
import com.jalrenia.mine.mvp.presenter.ModifyTheNicknamePresenter
import app.util.ToastUtils
import app.core.AppGlobals
import app.event.CourseEvents
import app.router.NavigationHelper

/**
 *
 * 个人信息页面修改昵称
 *
 *
 */
@Route(path = "/mine/modifythenickname")
class ModifyTheNicknameActivity : ToolBarActivity<ModifyTheNicknamePresenter, ModifyTheNicknameModel>(),ModifyTheNicknameContract.View{
    /**
     * Holds the last name sent. The success callback only receives the server's model and needs
     * this name to broadcast and store.
     */
    private var modifyNickName:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_modify_the_nick_name)
        val completeBtn:QMUIRoundButton = findViewById(R.id.mine_modify_nick_name_btn_complete)
        completeBtn.setOnClickListener {v ->
            val nickNameEt:AppCompatEditText = findViewById(R.id.mine_modify_nick_name_edit_nick_name)
            // Trimming first means input of only spaces counts as empty and is never sent.
            modifyNickName = nickNameEt.text.toString().trim()
            if (!TextUtils.isEmpty(modifyNickName)) {
                mPresenter.updateNickName(modifyNickName)
            } else {
                ToastUtils.showShortFormat("请输入您的昵称")
            }
        }
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        if (leftButton != null) {
            leftButton.setOnClickListener { _ ->
                onBackPressed()
            }
        }
        return true
    }

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_modify_the_nickname)
    }

    override fun updateNickNameFailure(errorMsg: String?) {
        ToastUtils.showShortFormat(errorMsg)
    }

    override fun updateNickNameSuccess(noWarpHttpModel: NoWarpHttpModel) {
        // Sticky, so a screen that subscribes later still receives the new name.
        AppGlobals.eventBus.postSticky(CourseEvents.NickNameEvent(modifyNickName))
        AppGlobals.mmkvPrefs.put("userInfoNickName",modifyNickName)
        ToastUtils.showShortFormat(noWarpHttpModel.message)
        // Navigates to "/app/main" with "changeTab" set to 2 instead of just finishing.
        NavigationHelper.getInstance().navigate("/app/main", "changeTab", 2)
    }
}
