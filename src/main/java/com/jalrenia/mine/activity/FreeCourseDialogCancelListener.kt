/*
 * Dismisses whichever dialog's button was pressed; one shared instance serves every dialog.
 */
package com.jalrenia.mine.activity

import android.content.DialogInterface

object FreeCourseDialogCancelListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
