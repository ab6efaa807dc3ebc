/*
 * Offers one Java-static check that combines two signals: the decor view must contain a visible
 * navigation-bar background child, and the deprecated hide-navigation flag must be clear. A window
 * without that child reports no bar.
 */
package com.jalrenia.utils

import android.app.Activity
import android.view.View

object BarUtils {

    /**
     * Whether the activity's window shows a navigation bar: the window draws its background view and
     * the bar is not hidden by the system UI flags.
     */
    @JvmStatic
    fun isNavBarVisible(activity: Activity): Boolean {
        val decor = activity.window.decorView
        val bar = decor.findViewById<View>(android.R.id.navigationBarBackground)
        @Suppress("DEPRECATION")
        return bar != null && bar.visibility == View.VISIBLE &&
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0
    }
}
