/*
 * Wraps a Dialog that is built lazily around one view and reused for every show and dismiss.
 */
package com.jalrenia.common.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog that shows the given view along the bottom of the screen, full width.
 */
class BottomDialog(private val context: Context, private val view: View) {

    private var dialog: Dialog? = null

    /** The dialog, built on the first call. */
    fun create(): Dialog = dialog ?: Dialog(context).also {
        // The title feature has to be requested before setContentView adds content.
        it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        it.setContentView(view)
        it.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog = it
    }

    fun show() = create().show()

    /**
     * Before the first show or create there is no dialog, so dismiss does nothing.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
