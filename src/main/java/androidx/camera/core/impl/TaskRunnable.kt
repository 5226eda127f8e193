package androidx.camera.core.impl

import android.view.View
import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.NearByAdapter
import com.opentok.android.PublisherKit
import com.stripe.android.camera.scanui.CameraView

/**
 * a_4 picks the branch, and b must match that branch's cast.
 */
public class TaskRunnable(@JvmField val a_4: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a_4) {
            0->{
                val castedAny: Any? = b
                val casted: com.google.common.util.concurrent.a<*> = castedAny as com.google.common.util.concurrent.a<*>
                // Passing true lets cancel interrupt a task that is already running.
                casted.cancel(true)
                return
            }
            1->{
                val casted: NearByAdapter.GroupUserLikeViewHolder = b as NearByAdapter.GroupUserLikeViewHolder
                // The animation is cleared before the view is hidden.
                casted.itemView.findViewById<ImageView>(ViewIds.ivLive).clearAnimation()
                casted.itemView.findViewById<ImageView>(ViewIds.ivLive).visibility = View.GONE
                return
            }
            2->{
                val casted: com.giphy.sdk.analytics.batching.c = b as com.giphy.sdk.analytics.batching.c
                casted.a()
                return
            }
            3->{
                val casted: com.opentok.android.PublisherKit = b as com.opentok.android.PublisherKit
                PublisherKit.b(casted)
                return
            }
            else->{
                val casted: CameraView = b as CameraView
                CameraView.c(casted)
                return
            }
        }
    }
}
