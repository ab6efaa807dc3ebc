/*
 * Closes the dialog, then opens the learning page for the order id given at construction, the same
 * route BuyGoodClickListener uses for an owned course.
 */
package com.jalrenia.mine.activity

import android.content.DialogInterface
import app.router.NavigationHelper

class FreeCourseDialogConfirmListener(private val orderId: Int): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
        //跳转我的课程播放列表
        NavigationHelper.getInstance().navigate("/mine/learncourse","subject_order_id",orderId)
    }
}
