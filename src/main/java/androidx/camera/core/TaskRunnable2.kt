/*
 * Like the other kind-selected runnables, picks one short action by kind and casts the two
 * arguments to the types that case expects. The actions include refilling a filter adapter,
 * finishing a scheduled job without rescheduling, delivering DRM, video and event-bus
 * notifications, and counting down pending codec flushes. The flush countdown is the only case
 * with real logic. Kinds outside 0 to 11 take the frame-rendering case.
 */
package androidx.camera.core

import android.app.job.JobParameters
import android.view.Surface
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.views.dialgofragments.ProgressDialogFragment
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import com.stripe.android.camera.Camera1Adapter
import org.otwebrtc.VideoFileRenderer
import org.otwebrtc.VideoFrame

class TaskRunnable2(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val output = first as VideoCapture.g
                val result = second as VideoCapture.f
                output.b.a(result)
            }
            1 -> {
                val filtersData = first as FiltersData
                val fragment = second as ProgressDialogFragment
                val allFilters = filtersData.allFilters
                // A null filter list leaves the adapter alone; otherwise its contents are
                // replaced, the selection goes to the first item and the whole list is redrawn.
                if (allFilters != null) {
                    val adapter = fragment.filtersAdapterLazy.value
                    val filters = adapter.filters
                    filters.clear()
                    filters.addAll(allFilters)
                    adapter.selectedPosition = 0
                    adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                val service = first as JobInfoSchedulerService
                val params = second as JobParameters
                // false tells the job scheduler not to reschedule this job.
                service.jobFinished(params, false)
            }
            3 -> {
                val listenerAndHandler = first as com.google.android.exoplayer2.drm.f.a
                (second as com.google.android.exoplayer2.drm.f).q(listenerAndHandler.a, listenerAndHandler.b)
            }
            4 -> {
                val callback = first as com.google.android.exoplayer2.mediacodec.e
                val onFlushCompleted = second as Runnable
                // The count and the stored error change under one lock; the inner blocks take the
                // same lock again, which Kotlin monitors allow on the same thread.
                synchronized(callback.a) {
                    if (!callback.l) {
                        // Each run uses up one pending flush. With 2 pending it leaves 1 and
                        // stops. With 1 it reaches 0 and finishes the flush. Below 0 there were
                        // more completions than requests, and an error is stored instead.
                        callback.k -= 1L
                        val pendingFlushes = callback.k
                        if (pendingFlushes <= 0L) {
                            if (pendingFlushes < 0L) {
                                val exception = IllegalStateException()
                                synchronized(callback.a) {
                                    callback.m = exception
                                }
                            } else {
                                // callback.a() runs before the completion task, and a failure in
                                // the task is stored in callback.m rather than thrown, with other
                                // exceptions wrapped in IllegalStateException.
                                callback.a()
                                try {
                                    onFlushCompleted.run()
                                } catch (e: IllegalStateException) {
                                    synchronized(callback.a) {
                                        callback.m = e
                                    }
                                } catch (e: Exception) {
                                    val wrapped = IllegalStateException(e)
                                    synchronized(callback.a) {
                                        callback.m = wrapped
                                    }
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                val dispatcher = first as com.google.android.exoplayer2.video.t.a
                val surface = second as Surface
                dispatcher.b.l(surface)
            }
            6 -> {
                val entry = first as Map.Entry<*, *>
                val event = second as com.google.firebase.events.a
                (entry.key as com.google.firebase.events.b).a(event)
            }
            7 -> PublisherKit.j(first as PublisherKit, second as Array<PublisherKit.PublisherRtcStats>)
            8 -> Session.o(first as Session, second as Connection)
            9 -> SubscriberKit.x(first as SubscriberKit, second as OpentokError)
            10 -> Camera1Adapter.e(first as Camera1Adapter, second as Throwable)
            11 -> (first as io.sentry.w).a((second as io.sentry.f2).flushTimeoutMillis)
            else -> VideoFileRenderer.b(first as VideoFileRenderer, second as VideoFrame)
        }
    }
}
