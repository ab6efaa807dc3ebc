/*
 * Lets the user pick one of three values for the maximum number of cached downloads, shown as
 * three text rows with a check drawable on the selected row. settingCompoundDrawables handles both
 * the first display and every click. It saves the position in MMKV under
 * mine_caching_download_count, posts CourseEvents.DownloadCountEvent on the global event bus and
 * moves the check mark. onCreate starts from the stored value, which defaults to 1.
 */
package com.jalrenia.mine.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.event.CourseEvents
import app.core.AppGlobals
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.BaseView
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.mine.R

/**
 *
 *@Describe: 最大可缓存部数
 *
 **/
@Route(path = "/mine/cachingcount")
class CachingCountActivity : ToolBarActivity<BasePresenter<BaseView, BaseModel>, BaseModel>() {

    /**
     * Puts the check drawable on the row for the given position and clears the other two. For
     * position 2, text_2 gets the right-hand check while text_1 and text_3 are cleared.
     */
    private fun settingCompoundDrawables(position: Int) {
        val drawable = resources.getDrawable(R.drawable.mine_checkbox_select, null)
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size, so without this line the check would have zero size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // Saving before posting means a subscriber that rereads this preference while handling the
        // event sees the new value.
        AppGlobals.mmkvPrefs.put("mine_caching_download_count", position)
        AppGlobals.eventBus.post(CourseEvents.DownloadCountEvent(position))
        // A position outside 1 to 3 is still saved and posted, but it changes no row.
        when (position) {
            1 -> {
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_1).setCompoundDrawables(null, null, drawable, null)
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_2).setCompoundDrawables(null, null, null, null)
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_3).setCompoundDrawables(null, null, null, null)
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_2).setCompoundDrawables(null, null, drawable, null)
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_1).setCompoundDrawables(null, null, null, null)
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_3).setCompoundDrawables(null, null, null, null)
            }
            3 -> {
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_3).setCompoundDrawables(null, null, drawable, null)
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_1).setCompoundDrawables(null, null, null, null)
                findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_2).setCompoundDrawables(null, null, null, null)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_caching_count);
        // Also saves and posts the stored value again every time the screen opens. With nothing
        // stored yet, 1 is used and written.
        settingCompoundDrawables(AppGlobals.mmkvPrefs.getInteger("mine_caching_download_count", 1))
        // Each row passes its fixed position of 1, 2 or 3.
        findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                settingCompoundDrawables(1)
            }
        })
        findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                settingCompoundDrawables(2)
            }
        })
        findViewById<AppCompatTextView>(R.id.mine_ac_caching_count_text_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                settingCompoundDrawables(3)
            }
        })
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

    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_ac_caching_count)
    }
}
