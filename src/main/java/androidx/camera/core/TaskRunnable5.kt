/*
 * Runs one of eight tasks on a single target object, picked by kind, and each branch casts target
 * to its own type before acting. Branches report a capture-save failure through a callback, fade
 * out and hide a label, send a local broadcast, or call one method on the target or a static
 * helper that takes it. Nothing is kept between runs, and each run performs one branch and
 * returns.
 */
package androidx.camera.core

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.HomeActivity
import com.stripe.android.camera.Camera1Adapter
import org.otwebrtc.EglRenderer

/**
 * The value of kind selects the branch, and target must be the type that branch casts to; a mismatched
 * pair throws ClassCastException.
 */
class TaskRunnable5(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        // Any kind outside 0 to 6 reaches the else branch, so kind 9 treats target as an
        // EglRenderer.
        when (kind) {
            0->{
                val callback = target as e1.n
                // The failure is reported at once with a fixed message and a null second argument,
                // and no save is attempted here.
                callback.a(m1("Cannot save capture result to specified location", null))
                return
            }
            1->{
                val fragment = target as StoriesFragment
                // The fade runs from fully opaque to transparent over 1000 ms.
                val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                animation.duration = 1000
                (fragment.findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(animation)
                (fragment.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.GONE
                return
            }
            2->{
                val activity = target as HomeActivity
                // Sends action "broadcastIntent" with int extra "type" set to 4 through the
                // activity's LocalBroadcastManager.
                androidx.camera.camera2.internal.u.k("broadcastIntent", "type", 4, LocalBroadcastManager.getInstance(activity))
                return
            }
            3->{
                val collector = target as com.giphy.sdk.analytics.batching.c
                collector.a()
                return
            }
            4->{
                val mediaPeriod = target as com.google.android.exoplayer2.source.s
                // The listener call is skipped while x2 is true.
                if (!mediaPeriod.x2) {
                    // The listener in X is handed the media period itself.
                    mediaPeriod.X.a(mediaPeriod)
                }
                return
            }
            5->{
                val controlView = target as com.google.android.exoplayer2.ui.c
                controlView.c()
                return
            }
            6->{
                val adapter = target as Camera1Adapter
                // The adapter is passed to a static helper rather than called directly.
                Camera1Adapter.f(adapter)
                return
            }
            else->{
                val renderer = target as EglRenderer
                EglRenderer.f(renderer)
                return
            }
        }
    }

}
