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
 * The value of a_4 selects the branch, and b must be the type that branch casts to; a mismatched
 * pair throws ClassCastException.
 */
class TaskRunnable5(@JvmField val a_4: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a_4) {
            0->{
                val casted: e1.n = b as e1.n
                casted.a(m1("Cannot save capture result to specified location", null))
                return
            }
            1->{
                val casted: StoriesFragment = b as StoriesFragment
                // The fade runs from fully opaque to transparent over 1000 ms.
                val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                animation.duration = 1000
                (casted.findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(animation)
                (casted.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.GONE
                return
            }
            2->{
                val casted: HomeActivity = b as HomeActivity
                androidx.camera.camera2.internal.u.k("broadcastIntent", "type", 4, LocalBroadcastManager.getInstance(casted))
                return
            }
            3->{
                val casted: com.giphy.sdk.analytics.batching.c = b as com.giphy.sdk.analytics.batching.c
                casted.a()
                return
            }
            4->{
                val casted: com.google.android.exoplayer2.source.s = b as com.google.android.exoplayer2.source.s
                // The listener call is skipped while x2 is true.
                if (!casted.x2) {
                    val castVar: com.google.android.exoplayer2.source.x.a = casted.X
                    castVar.a(casted)
                }
                return
            }
            5->{
                val casted: com.google.android.exoplayer2.ui.c = b as com.google.android.exoplayer2.ui.c
                casted.c()
                return
            }
            6->{
                val casted: Camera1Adapter = b as Camera1Adapter
                Camera1Adapter.f(casted)
                return
            }
            else->{
                val casted: EglRenderer = b as EglRenderer
                EglRenderer.f(casted)
                return
            }
        }
    }

}
