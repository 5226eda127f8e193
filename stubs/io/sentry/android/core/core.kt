// Stand-in for renamed names under io.sentry.android.core that no Sentry release holds: the ANR
// watchdog's state (a), the activity frames tracker (b) and the j callback; only the members this
// app reads or calls.
package io.sentry.android.core

import android.app.Activity
import android.view.Window
import io.sentry.d0
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/** ANR watchdog state: q = ticks since the main thread last answered, r = an ANR was reported. */
class a {
    @JvmField val q = AtomicLong()
    @JvmField val r = AtomicBoolean()
}

/**
 * Activity frames tracker: a_4 is its frame-metrics aggregator, whose a_4 holds the tracked
 * activities (c) and the frame-metrics listener attached to their windows (d).
 */
class b {
    @JvmField val a_4 = FrameMetrics()

    class FrameMetrics {
        @JvmField val a_4 = Recorder()
    }

    class Recorder {
        @JvmField val c = ArrayList<WeakReference<Activity>>()
        @JvmField val d = Window.OnFrameMetricsAvailableListener { _, _, _ -> }
    }
}

interface j {
    fun a(value: d0, flag: Boolean)
}
