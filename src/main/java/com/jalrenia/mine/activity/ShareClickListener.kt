/*
 * On a tap, asks for external storage read and write permissions and hands the single yes-or-no
 * result to ShareConsentConsumer, which reaches the activity through this listener.
 */
package com.jalrenia.mine.activity

import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions

class ShareClickListener(val activity: CourseDetailActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        RxPermissions(activity).request(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(ShareConsentConsumer(this))
    }
}
