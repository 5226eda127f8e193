/*
 * Drives library callbacks straight through hand-built task runnables and click listeners, then
 * checks their effects on Robolectric activities, the main looper, the clipboard and the process.
 * Activities come from buildActivity(...).setup(), so each is created, started and resumed before
 * use. The crash-screen tests pass a CaocConfig as an intent extra, and exitStatusOf lets the
 * clicks that end in System.exit run inside the test and report their status.
 */
package com.app.pukka.internal

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.TaskRunnable3
import androidx.camera.core.TaskRunnable4
import org.robolectric.RuntimeEnvironment
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import cat.ereza.customactivityoncrash.config.CaocConfig
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Sentry's frame-metrics and ANR-watchdog branches, and CustomActivityOnCrash's error-details dialog. */
@RunWith(RobolectricTestRunner::class)
class SentryAndCrashScreenTest {

    @Test
    fun anActivityStopsBeingTrackedForFrameMetricsOnce() {
        val one = Robolectric.buildActivity(Activity::class.java).setup().get()
        val two = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker = io.sentry.android.core.b()
        val recorder = tracker.a_4.a_4
        // From [one, two, one] the expected result is [two, one]: only the first reference to one
        // is dropped and the order kept.
        recorder.c.addAll(listOf(WeakReference(one), WeakReference(two), WeakReference(one)))
        one.window.addOnFrameMetricsAvailableListener(recorder.d, android.os.Handler(android.os.Looper.getMainLooper()))
        TaskRunnable3(6, tracker, one).run()
        assertEquals(listOf(two, one), recorder.c.map { it.get() })
    }

    @Test
    fun theAnrWatchdogIsReset() {
        // The counter and flag start nonzero and set so that the reset is visible: they must come
        // back as 0 and false.
        val watchdog = io.sentry.android.core.a().apply { q.set(5000L); r.set(true) }
        TaskRunnable4(99, watchdog).run()
        assertEquals(0L, watchdog.q.get())
        assertFalse(watchdog.r.get())
    }

    @Test
    fun theErrorDetailsDialogShowsAndCopiesTheStackTrace() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DefaultErrorActivity::class.java)
            .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.RuntimeException: boom")
            .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", CaocConfig.Builder.create().get())
        val activity = Robolectric.buildActivity(DefaultErrorActivity::class.java, intent).setup().get()
        cat.ereza.customactivityoncrash.activity.DialogClickListener(activity, 0).onClick(View(activity))
        // The newest dialog Robolectric recorded is taken as the one the click showed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("RuntimeException: boom"))
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Idling runs anything still queued on the main looper before the clipboard is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("RuntimeException: boom"))
    }

    private fun errorScreen(config: CaocConfig): DefaultErrorActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DefaultErrorActivity::class.java)
            .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
        return Robolectric.buildActivity(DefaultErrorActivity::class.java, intent).setup().get()
    }

    /** Runs [click], catching the System.exit it ends with; returns the exit status. */
    @Suppress("DEPRECATION", "removal")
    private fun exitStatusOf(click: () -> Unit): Int? {
        var status: Int? = null
        val previous = System.getSecurityManager()
        // checkPermission allows everything, so installing and later restoring managers is not
        // refused; only checkExit objects.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            // The status is kept before throwing, and the throw stops the exit from ending the
            // JVM.
            override fun checkExit(code: Int) { status = code; throw SecurityException("exit") }
        })
        // Other exceptions from click still propagate, but finally puts the previous manager back
        // first.
        try { click() } catch (e: SecurityException) { } finally { System.setSecurityManager(previous) }
        // null means click returned without calling System.exit.
        return status
    }

    @Test
    fun restartStartsTheConfiguredActivityAndExits() {
        val config = CaocConfig.Builder.create().restartActivity(Activity::class.java).get()
        val screen = errorScreen(config)
        // As the exit throws, the start and finish checked below are expected to happen before it
        // in the click.
        assertEquals(10, exitStatusOf { cat.ereza.customactivityoncrash.activity.ClickDispatcher(0, screen, config).onClick(View(screen)) })
        assertEquals(Activity::class.java.name, org.robolectric.Shadows.shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun closeFinishesKillsTheProcessAndExits() {
        val screen = errorScreen(CaocConfig.Builder.create().get())
        assertEquals(10, exitStatusOf { cat.ereza.customactivityoncrash.activity.ClickDispatcher2(0, screen, screen).onClick(View(screen)) })
        assertTrue(screen.isFinishing)
        // ShadowProcess records the kill instead of ending the process, so it can be checked here.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()))
    }
}
