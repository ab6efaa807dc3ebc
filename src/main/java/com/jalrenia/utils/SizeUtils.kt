/*
 * Converts dp to pixels by multiplying by the display density, adding 0.5 and truncating, which
 * rounds positive values: 10 dp at density 2.75 is 27.5, giving 28. A null context falls back to
 * ContextUtils.
 */
package com.jalrenia.utils

import android.content.Context

import app.util.ContextUtils

object SizeUtils {

    /** dp to pixels with the app's display density, rounded to the nearest pixel. */
    fun dp2px(dp: Float): Int = dp2px(null, dp)

    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    private fun dp2px(context: Context?, dp: Float): Int =
        (dp * (context ?: ContextUtils.getContext()).resources.displayMetrics.density + 0.5f).toInt()
}
