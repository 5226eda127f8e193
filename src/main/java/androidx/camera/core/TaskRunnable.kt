/*
 * Packs one of many small unrelated actions into a Runnable, chosen by kind and given two untyped
 * arguments. Most kinds forward the pair to a static or instance method of a streaming,
 * error-reporting or renderer class. A few work inline: reporting an error for a capture that is
 * not bound, sizing a preview surface, rethrowing a strict-mode violation, or broadcasting a
 * recorded path and closing its dialog. Kinds outside 0 to 10 take the renderer case.
 */
package androidx.camera.core

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.opentok.android.MuteForcedInfo
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import java.util.concurrent.CountDownLatch
import org.otwebrtc.VideoFileRenderer

/**
 * Runs the task selected by kind. first and second are cast to the types that case expects, so a
 * mismatched pair throws ClassCastException.
 */
class TaskRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val imageCapture = first as e1
                val callback = second as e1.m
                // The callback receives this error instead of a result; its message embeds the
                // capture object's string form and it has no cause.
                val exception = m1("Not bound to a valid Camera [$imageCapture]", null)
                (callback as `e1$c`).`val$d`.a(exception)
            }
            1 -> {
                val imageSaver = first as s1
                val savedUri = second as Uri?
                val results = e1.p(savedUri)
                (imageSaver.g as `e1$b`).`val$a`.b(results)
            }
            2 -> {
                val implementation = first as androidx.camera.view.e
                val request = second as r2
                val callback = implementation.e
                callback.a()
                callback.b = request
                val resolution = request.a_4
                callback.a_4 = resolution
                // When callback.b() returns false, the holder is set to the requested width and
                // height, and the log notes the wait for a new surface.
                if (!callback.b()) {
                    Log.d("SurfaceViewImpl", "Wait for new Surface creation.")
                    implementation.d.holder.setFixedSize(resolution.width, resolution.height)
                }
            }
            3 -> {
                val fragmentName = first as String?
                val violation = second as androidx.fragment.app.strictmode.l
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                // Logging comes first because throwing the violation ends this run.
                throw violation
            }
            4 -> {
                val fragment = first as VideoRecorderFragment
                val data = second as Intent?
                fragment.releaseResources()
                val broadcastManager = LocalBroadcastManager.getInstance(fragment.requireContext())
                val intent = Intent("intentProfile")
                var trimmedPath: String? = null
                if (data != null) {
                    trimmedPath = data.getStringExtra("")
                }
                // The broadcast reaches only receivers in this process registered for
                // "intentProfile", and the dialog is dismissed after it is sent.
                broadcastManager.sendBroadcast(intent.putExtra("trimView", trimmedPath!!))
                fragment.dismiss()
            }
            5 -> {
                val api = first as com.giphy.sdk.core.network.api.d
                val completionHandler = second as com.giphy.sdk.core.network.api.a
                // A further task carrying the completion handler is queued on the executor
                // obtained from api.b_3.
                api.b_3.c().execute(androidx.camera.camera2.internal.TaskRunnable7(7, completionHandler))
            }
            6 -> {
                val dispatcher = first as com.google.android.exoplayer2.audio.m.a
                val counters = second as androidx.compose.animation.core.a2
                // The empty block waits until no other thread holds the counters' lock, which also
                // makes writes made under that lock visible here before the counters are passed
                // on.
                synchronized(counters) {}
                dispatcher.b.h(counters)
            }
            7 -> PublisherKit.a(first as PublisherKit, second as Array<PublisherKit.PublisherVideoStats>)
            8 -> Session.G(first as Session, second as MuteForcedInfo)
            9 -> SubscriberKit.a(first as SubscriberKit, second as SubscriberKit.SubscriberVideoStats)
            10 -> (first as io.sentry.android.core.j).a(second as io.sentry.d0, false)
            else -> VideoFileRenderer.a(first as VideoFileRenderer, second as CountDownLatch)
        }
    }
}
