/*
 * Runs one action on a single target, chosen by kind. The actions set a flag on a target and close
 * it when its counter is zero, dispatch a stored hover-exit event on a compose view, and start
 * camera setup for a recorder fragment. Others request the next page for a grid view under set
 * conditions, or call a streaming method. Kinds outside 0 to 5 take the final case, which resets a
 * tracker's counter and flag.
 */
package androidx.camera.core

import android.view.MotionEvent
import androidx.camera.view.PreviewView
import androidx.compose.ui.platform.AndroidComposeView
import com.app.pukka.ViewIds
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import com.opentok.android.PublisherKit
import com.opentok.android.Session

class TaskRunnable4(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val image = target as h2
                // The flag, the call on d and the zero check happen under a's lock as one step; if
                // b is not 0, close is not called here.
                synchronized(image.a) {
                    image.c = true
                    image.d.d()
                    if (image.b == 0) {
                        image.close()
                    }
                }
            }
            1 -> {
                val view = target as AndroidComposeView
                view.U2 = false
                // Throws if no event was stored.
                val event = view.P2!!
                // Throws IllegalStateException with this message unless the stored event is a
                // hover exit, so only a hover exit reaches D.
                check(event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) { "The ACTION_HOVER_EXIT event was not cleared." }
                view.D(event)
            }
            2 -> {
                val fragment = target as VideoRecorderFragment
                // The display id is taken from the preview view before the camera provider is
                // requested.
                fragment.displayId = (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.displayId
                val providerFuture = androidx.camera.lifecycle.b.c(fragment.requireContext())
                // The listener runs on the main executor once the provider future completes.
                providerFuture.a(
                    androidx.camera.camera2.internal.c0(3, fragment, providerFuture),
                    androidx.core.content.ContextCompat.getMainExecutor(fragment.requireContext())
                )
            }
            3 -> {
                val view = target as SmartGridRecyclerView
                if (!view.L) {
                    val content = view.g
                    // The next page is requested only when L is false, content is null or its e is
                    // true, the state is d or e_3, and b_3 is not empty.
                    if (!(content != null && !content.e) &&
                        (view.M.value == com.giphy.sdk.ui.pagination.b.d || view.M.value == com.giphy.sdk.ui.pagination.b.e_3) &&
                        !view.b_3.isEmpty()
                    ) {
                        view.d(com.giphy.sdk.ui.pagination.b.f)
                    }
                }
            }
            4 -> PublisherKit.q(target as PublisherKit)
            5 -> Session.b(target as Session)
            else -> {
                val tracker = target as io.sentry.android.core.a
                tracker.q.set(0L)
                tracker.r.set(false)
            }
        }
    }
}
