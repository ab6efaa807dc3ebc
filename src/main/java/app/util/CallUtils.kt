/*
 * Offers a dialer shortcut and a confirm dialog built as a DialogFragment. showConfirmDialog
 * copies its arguments into ConfirmDialog's fields and shows it, and onCreateDialog later reads
 * those fields into an AlertDialog. The FragmentManager extension at the end only forwards to
 * showConfirmDialog.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object CallUtils {

    /** Opens the dialer with the number filled in; the user places the call. */
    fun dial(context: Context, phone: String) {
        // ACTION_DIAL only opens the dialer, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // A non-Activity context, such as the application context, can start an activity only into
        // a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Shows a dialog with a title, a message and a positive button; the negative button only when
     * its text is not empty. A click runs the listener given for it, then the dialog closes.
     */
    @JvmStatic
    fun showConfirmDialog(
        fm: FragmentManager, title: String, message: String, positive: String, negative: String,
        cancelable: Boolean, onPositive: DialogInterface.OnClickListener?, onNegative: DialogInterface.OnClickListener?
    ) {
        val dialog = ConfirmDialog()
        dialog.title = title
        dialog.message = message
        dialog.positive = positive
        dialog.negative = negative
        dialog.onPositive = onPositive
        dialog.onNegative = onNegative
        // Set on the fragment, which decides whether a back press or an outside tap dismisses the
        // dialog.
        dialog.isCancelable = cancelable
        // show commits a fragment transaction; the tag lets code find the dialog with
        // findFragmentByTag("confirm_dialog").
        dialog.show(fm, "confirm_dialog")
    }

    class ConfirmDialog : DialogFragment() {
        var title = ""
        var message = ""
        var positive = ""
        var negative = ""
        var onPositive: DialogInterface.OnClickListener? = null
        var onNegative: DialogInterface.OnClickListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // onCreateDialog runs once the fragment is attached, so requireContext has a context
            // here.
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
            if (negative.isNotEmpty()) builder.setNegativeButton(negative, onNegative)
            return builder.create()
        }
    }
}

/** CallUtils.showConfirmDialog on this FragmentManager. */
fun FragmentManager.showDialog(
    title: String, message: String, positive: String, negative: String, cancelable: Boolean,
    onPositive: DialogInterface.OnClickListener?, onNegative: DialogInterface.OnClickListener?
) = CallUtils.showConfirmDialog(this, title, message, positive, negative, cancelable, onPositive, onNegative)
