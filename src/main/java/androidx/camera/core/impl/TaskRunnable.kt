/*
 * Runs one of five actions on target, chosen by kind: cancelling a future, hiding a list item's
 * live indicator, calling a on a collector, or passing a publisher or a camera view to a static
 * helper. Any kind other than 0 to 3 is treated as a CameraView.
 */
package androidx.camera.core.impl

import android.view.View
import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.NearByAdapter
import com.opentok.android.PublisherKit
import com.stripe.android.camera.scanui.CameraView

/**
 * kind picks the branch, and target must match that branch's cast.
 */
public class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0->{
                val future = target as com.google.common.util.concurrent.a<*>
                future.cancel(true)
                return
            }
            1->{
                val holder = target as NearByAdapter.GroupUserLikeViewHolder
                // The animation is cleared before the view is hidden, so it stops instead of
                // running on a gone view.
                holder.itemView.findViewById<ImageView>(ViewIds.ivLive).clearAnimation()
                holder.itemView.findViewById<ImageView>(ViewIds.ivLive).visibility = View.GONE
                return
            }
            2->{
                val collector = target as com.giphy.sdk.analytics.batching.c
                collector.a()
                return
            }
            3->{
                val publisher = target as com.opentok.android.PublisherKit
                PublisherKit.b(publisher)
                return
            }
            else->{
                val cameraView = target as CameraView
                CameraView.c(cameraView)
                return
            }
        }
    }
}
