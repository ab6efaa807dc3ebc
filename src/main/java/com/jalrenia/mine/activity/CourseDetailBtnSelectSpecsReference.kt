/*
 * Lets code that takes a Kotlin mutable property reference read and replace the btnSelectSpecs
 * dialog of one CourseDetailActivity instance.
 */
package com.jalrenia.mine.activity

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * This is a bound reference to the activity's btnSelectSpecs; get and set go straight to that
 * field on the receiver.
 */
internal class CourseDetailBtnSelectSpecsReference(activity: CourseDetailActivity?) : MutablePropertyReference0Impl(activity, CourseDetailActivity::class.java, "btnSelectSpecs", "getBtnSelectSpecs()Lcom/google/android/material/bottomsheet/BottomSheetDialog;", 0) {
    override fun get(): Any? {
        return (receiver as CourseDetailActivity).btnSelectSpecs
    }

    /**
     * The value must be a BottomSheetDialog; anything else, null included, fails the cast.
     */
    override fun set(p0: Any?) {
        (receiver as CourseDetailActivity).btnSelectSpecs = p0 as BottomSheetDialog
    }
}
