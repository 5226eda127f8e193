/*
 * Groups further short actions behind one Runnable, where kind decides how the two untyped
 * arguments are cast and used. The cases notify an image-reader listener, enqueue a network call
 * whose callback reports to a view model, or pass frame counters on. Case 6 stops tracking an
 * activity by dropping its weak reference and its frame-metrics listener. Kinds outside 0 to 6
 * take the renderer case.
 */
package androidx.camera.core

import android.app.Activity
import com.app.pukka.viewmodels.HomeViewModel
import com.opentok.android.Session
import com.opentok.android.Stream
import org.otwebrtc.EglRenderer

/**
 * The task is selected by kind.
 */
class TaskRunnable3(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val imageReader = first as d
                val listener = second as androidx.camera.core.impl.s0.a
                listener.b(imageReader)
            }
            1 -> {
                val readerListener = first as `a2$b`
                (second as androidx.camera.core.impl.s0.a).b(readerListener.`this$0`)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val call = first as retrofit2.Call<Any?>
                val viewModel = second as HomeViewModel
                // enqueue runs the call asynchronously, and the view model hears the result
                // through the callback.
                call.enqueue(HomeViewModel.RequestCallback(viewModel))
            }
            3 -> {
                val meter = second as com.google.android.exoplayer2.upstream.o
                com.google.android.exoplayer2.upstream.o.a.b(meter)
            }
            4 -> {
                val dispatcher = first as com.google.android.exoplayer2.video.t.a
                val counters = second as androidx.compose.animation.core.a2
                // The empty block waits for the counters' lock to be free, so writes made under it
                // are visible before dispatch.
                synchronized(counters) {}
                dispatcher.b.x(counters)
            }
            5 -> Session.n(first as Session, second as Stream)
            6 -> {
                val tracker = first as io.sentry.android.core.b
                val activity = second as Activity
                val aggregator = tracker.a_4.a_4
                val activities = aggregator.c
                val iterator = activities.iterator()
                while (iterator.hasNext()) {
                    val reference = iterator.next()
                    // Identity comparison matches this exact activity. Only the first match is
                    // removed, and breaking right after the removal stops the iterator from being
                    // used on the changed collection.
                    if (reference.get() === activity) {
                        activities.remove(reference)
                        break
                    }
                }
                // The listener is removed from the window even when no reference matched.
                activity.window.removeOnFrameMetricsAvailableListener(aggregator.d)
            }
            else -> EglRenderer.g(first as EglRenderer, second as Runnable)
        }
    }
}
