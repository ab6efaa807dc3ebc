/*
 * Base of every app test under Robolectric. Before each test it clears the process-wide state that
 * stays behind between tests in the same JVM and catches uncaught exceptions. It also starts
 * StubServer on a free port and sets the jalrenia.server property to it. After each test it stops
 * the server and fails the test if anything was caught, and waitFor and tab are helpers shared by
 * the subclasses.
 */
package com.jalrenia.test

import android.os.Looper
import app.core.AppGlobals
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.flyco.tablayout.CommonTabLayout
import com.jalrenia.sdgbjy.R
import com.jalrenia.sdgbjy.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Base of the app's tests: the manifest's application runs as on a phone, with the stand-in server
 * started on this machine and the app's server setting pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Set in startServer before each test; subclasses call it to set up and read server data.
     */
    lateinit var server: StubServer
    /**
     * Volatile because background threads write it while the test thread reads it.
     */
    @Volatile private var uncaught: Throwable? = null

    @Before
    fun startServer() {
        // Each test is a fresh start of the app's process: no sticky event or subscriber of an earlier test is left,
        AppGlobals.eventBus.removeAllStickyEvents()
        // Reads EventBus's private map of registered subscribers by reflection; the keys are
        // copied into a list first, because unregister changes the map while it is being walked.
        EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
            .let { (it.get(AppGlobals.eventBus) as Map<*, *>).keys.toList().forEach(AppGlobals.eventBus::unregister) }
        // nor the file provider's roots, which it keeps from the first process's folders
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
        // The crash reporter App starts ends the process on an uncaught exception; all tests share one
        // process, so one on a background thread left by an earlier test must not end it: whatever
        // is uncaught while this test runs (on the main thread too, through RxJava's error handler)
        // fails this test, afterwards it only reports.
        uncaught = null
        // Only the first exception is kept; later ones are only printed.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught in $thread: $e"); if (uncaught == null) uncaught = e }
        // Port 0 lets the system choose a free port.
        server = StubServer.start(0)
        System.setProperty("jalrenia.server", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        // The server is stopped before the caught exception fails the test.
        uncaught?.let { throw AssertionError("uncaught exception", it) }
    }

    /** Runs the main thread's queue until [done] holds: replies arrive from io threads. */
    fun waitFor(done: () -> Boolean) {
        // Ten seconds at most, after which check throws "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the main thread's queued work; the sleep that follows gives io threads time to
            // post their replies.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A last idle runs work that was posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses the main screen's tab i. */
    fun MainActivity.tab(i: Int) =
        (findViewById<CommonTabLayout>(R.id.main_tab_vp).getChildAt(0) as ViewGroup).getChildAt(i).performClick()
}
