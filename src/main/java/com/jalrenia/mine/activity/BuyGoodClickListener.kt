/*
 * Decides what the bottom sheet's buy button does. An owned course (mIsBuy) opens the learning
 * page with its order id. Otherwise a sheet price of zero claims the course for free. A paid
 * course goes to order confirmation only once every spec category has a pick; if not, a toast asks
 * for one.
 */
package com.jalrenia.mine.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jalrenia.mine.R
import app.util.ToastUtils
import app.router.NavigationHelper

class BuyGoodClickListener(private val sheetView: View,
                           private val activity: CourseDetailActivity,
                           private val specsSize: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.mIsBuy) {
            NavigationHelper.getInstance().navigate("/mine/learncourse","subject_order_id",activity.mOrderId )
        } else {
            val realPrice = sheetView.findViewById<AppCompatTextView>(R.id.mine_ac_bsd_tv_course_price).text.toString()
            // Free or paid is judged from the sheet's price text, so this only matches when that
            // text trims to exactly "¥ 0.00".
            if (realPrice.trim() == "¥ 0.00") {
                activity.getFreeCourse()
            } else {
                if (activity.selectSpecsMAP.size == specsSize) {
                    // 关闭该弹层
                    activity.goConfirmOrder()
                    activity.btnBuyGoods.dismiss()
                } else {
                    ToastUtils.showShortFormat(activity.getString(R.string.mine_earnest_select_specs))
                }
            }
        }
    }
}
