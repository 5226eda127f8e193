package androidx.camera.core

import android.app.Activity
import com.app.pukka.viewmodels.HomeViewModel
import com.opentok.android.Session
import com.opentok.android.Stream
import org.otwebrtc.EglRenderer

/**
 * The task is selected by a_4. Note the constructor takes c before b.
 */
class TaskRunnable3(@JvmField val a_4: Int, @JvmField val c: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a_4) {
            0 -> {
                val imageReader = c as d
                val listener = b as androidx.camera.core.impl.s0.a
                listener.b(imageReader)
            }
            1 -> {
                val readerListener = c as `a2$b`
                (b as androidx.camera.core.impl.s0.a).b(readerListener.`this$0`)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val call = c as retrofit2.Call<Any?>
                val viewModel = b as HomeViewModel
                call.enqueue(HomeViewModel.RequestCallback(viewModel))
            }
            3 -> {
                val meter = b as com.google.android.exoplayer2.upstream.o
                com.google.android.exoplayer2.upstream.o.a.b(meter)
            }
            4 -> {
                val dispatcher = c as com.google.android.exoplayer2.video.t.a
                val counters = b as androidx.compose.animation.core.a2
                // The empty synchronized block makes the counters' latest writes visible before
                // they are handed on.
                synchronized(counters) {}
                dispatcher.b.x(counters)
            }
            5 -> Session.n(c as Session, b as Stream)
            6 -> {
                val tracker = c as io.sentry.android.core.b
                val activity = b as Activity
                val aggregator = tracker.a_4.a_4
                val activities = aggregator.c
                val iterator = activities.iterator()
                // Only the first entry that is this exact activity, compared by identity, is
                // removed. The break right after the removal keeps the iterator from being
                // advanced again.
                while (iterator.hasNext()) {
                    val reference = iterator.next()
                    if (reference.get() === activity) {
                        activities.remove(reference)
                        break
                    }
                }
                // The frame-metrics listener is detached even when no matching entry was found.
                activity.window.removeOnFrameMetricsAvailableListener(aggregator.d)
            }
            else -> EglRenderer.g(c as EglRenderer, b as Runnable)
        }
    }
}
