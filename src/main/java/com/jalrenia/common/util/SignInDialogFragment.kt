package com.jalrenia.common.util

import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.app.Dialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.jalrenia.common.R
import com.jalrenia.utils.ScreenUtils

class SignInDialogFragment : DialogFragment() {

    private var countDownTimer: SignInCountDownTimer? = null
    private var signInListener: OnSignInListener? = null
    private var timeOut: Int = 60

    companion object {
        fun newInstance(timeOut: Int): SignInDialogFragment {
            val fragment = SignInDialogFragment()
            val bd = Bundle()
            fragment.arguments = bd
            // The Bundle is attached before it is filled, and the value still arrives because the
            // fragment holds this same object.
            bd.putInt("timeOut", timeOut)
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Seconds become milliseconds, so a timeOut of 60 gives 60000 ms with a tick every 1000
        // ms.
        val timerDuration: Long = 1000L * timeOut.toLong()
        countDownTimer = SignInCountDownTimer(timerDuration, 1000L)
        countDownTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onActivityCreated, so the timer sees this value. A missing key gives 0,
        // not 60; the 60 applies only when there are no arguments.
        timeOut = arguments?.getInt("timeOut") ?: 60
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Together with the swallowed back key, this dialog can only close when the timer
            // finishes or the caller dismisses it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Swallow the back key so the dialog cannot be dismissed with it
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        val view = inflater.inflate(R.layout.common_dialog_sign_in, container, false)
        view.findViewById<AppCompatImageView>(R.id.common_dialog_sign_in_img).setOnClickListener {
            // The listener is read at click time, so setting it after show() still works. With no
            // listener, a click does nothing.
            signInListener?.onSignIn()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick from calling requireView(), which throws once no view
        // exists, and stops onFinish from touching a gone dialog.
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            // The dialog is 70% of screen width in portrait and 35% in landscape. On a 1080 px
            // wide screen that is 756 px or 378 px.
            if (ScreenUtils.isPortrait()) {
                window?.setLayout(
                    (metrics.widthPixels * 0.7).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                window?.setLayout(
                    (metrics.widthPixels * 0.35).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    inner class SignInCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            dialog?.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            val tvTime =
                requireView().findViewById<AppCompatTextView>(R.id.common_dialog_sign_in_tv_time)
            tvTime.text =
                getString(R.string.common_dialog_sign_in_tv_time, millisUntilFinished / 1000)
        }

    }

    interface OnSignInListener {
        fun onSignIn()
    }

    fun setOnSignInListener(listener: OnSignInListener) {
        this.signInListener = listener
    }
}
