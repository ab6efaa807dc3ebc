/*
 * Exposes CourseDetailActivity's btnBuyGoods as a mutable property reference bound to one activity
 * instance; get reads the field from the receiver, and set casts the value to BottomSheetDialog
 * before assigning it.
 */
package com.jalrenia.mine.activity

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CourseDetailBtnBuyGoodsReference(activity: CourseDetailActivity) : MutablePropertyReference0Impl(activity, CourseDetailActivity::class.java, "btnBuyGoods", "getBtnBuyGoods()Lcom/google/android/material/bottomsheet/BottomSheetDialog;", 0) {

    override fun get(): Any? {
        return (receiver as CourseDetailActivity).btnBuyGoods
    }

    override fun set(value: Any?) {
        (receiver as CourseDetailActivity).btnBuyGoods = value as com.google.android.material.bottomsheet.BottomSheetDialog
    }
}
