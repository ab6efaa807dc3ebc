/*
 * Needs no Context from the caller; any orientation other than portrait, including undefined,
 * yields false.
 */
package com.jalrenia.utils

import android.content.res.Configuration

import app.util.ContextUtils

object ScreenUtils {

    /** Whether the app's current configuration is portrait. */
    @JvmStatic
    fun isPortrait(): Boolean =
        ContextUtils.getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
