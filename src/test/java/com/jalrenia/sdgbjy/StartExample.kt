/*
 * Walks through a first launch screen by screen and prints each screen's text. next() pops the
 * latest started intent and builds whatever activity class it names, so each step relies on the
 * screen before it having started exactly the expected one. show() prints the text views that are
 * visible. Waiting goes through AppTest.waitFor, and the main looper's clock is moved forward by
 * hand for the ad's timed step.
 */
package com.jalrenia.sdgbjy

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.sdgbjy.activity.AdsActivity
import com.jalrenia.sdgbjy.activity.MainActivity
import com.jalrenia.sdgbjy.activity.SplashActivity
import com.jalrenia.test.AppTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * README's start command: the app as a user first meets it, on the stand-in server (AppTest starts
 * it and points jalrenia.server at it; the manifest's App has started). It runs the launcher,
 * agrees to the terms, waits through the start-up ad and prints what each screen shows.
 */
class StartExample : AppTest() {
    @Test
    fun start() {
        println("stand-in server: ${server.baseUrl()}")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        show("SplashActivity: consent dialog", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.tv_agree).performClick()

        val ads = next() as AdsActivity
        // The ad text first holds the skip string resource; once it changes, the ad content has
        // loaded.
        waitFor { ads.findViewById<TextView>(R.id.ads_tv).text.toString() != ads.getString(R.string.mine_skip_ads) }
        show("AdsActivity: start-up ad", ads.window.decorView)
        // Moves the paused main looper's clock forward 3.5 s so the ad's timed step runs and
        // starts the main screen; without this nothing is started and next() fails on a null
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))

        val main = next() as MainActivity
        val list = main.findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        // Waits for adapter items and for laid-out children both, so show prints list rows instead
        // of an empty list.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 && list.childCount > 1 }
        show("MainActivity: main screen, tab 0", main.window.decorView)
    }

    /**
     * Throws if no activity was started since the last call, because the intent is null then.
     */
    private fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Prints the text of every text view under [root] that is on screen, one line each. */
    private fun show(screen: String, root: View) {
        println("== $screen")
        fun walk(v: View) {
            // A view that is hidden or clipped off screen is skipped together with its whole
            // subtree.
            if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
            if (v is TextView && v.text.isNotBlank()) {
                val text = v.text.toString().replace('\n', ' ')
                // Long text is cut to its first 70 characters plus an ellipsis; a 100-character
                // label, for example, prints 70 of them.
                println("   " + if (text.length > 70) text.take(70) + "…" else text)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }
}
