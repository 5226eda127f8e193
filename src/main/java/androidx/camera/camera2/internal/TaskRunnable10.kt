/*
 * Runs one of several deferred tasks chosen by kind, and each branch casts first and second to the
 * types it needs. The tasks forward a capture result or an error to a callback, open a file
 * preview screen, apply a batch of pending player updates, register a provider with a lazy set, or
 * pass a stream to Session.l.
 */
package androidx.camera.camera2.internal

import android.os.Bundle
import com.app.pukka.R
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.FilePreviewFragment
import com.app.pukka.views.fragments.FileSaveFragment
import com.google.android.exoplayer2.k0
import com.opentok.android.Session
import com.opentok.android.Stream
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ExecutionException

/** Runs one of several posted tasks, selected by [kind]. */
class TaskRunnable10(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val captureCallback = first as androidx.camera.core.impl.f
                val captureResult = second as androidx.camera.core.impl.h?
                captureCallback.c(captureResult)
            }
            // The picked image paths and the fragment's from value go to a new FilePreviewFragment
            // under the keys image and from. The save fragment is dismissed only after the
            // replacement is requested.
            1 -> {
                val fileSaveFragment = first as FileSaveFragment
                val imageUri = second as ArrayList<String>
                val activity = fileSaveFragment.activity as BaseThemedActivity
                val from = fileSaveFragment.from
                val previewFragment = FilePreviewFragment()
                val bundle = Bundle()
                bundle.putStringArrayList("image", imageUri)
                bundle.putString("from", from)
                previewFragment.arguments = bundle
                ViewInflater.replaceFragment(activity, null, R.id.flMainContainerMain, previewFragment,
                    R.animator.slide_right_in, R.animator.slide_right_out, false)
                fileSaveFragment.dismiss()
            }
            2 -> {
                val callback = first as com.giphy.sdk.core.network.api.a?
                val e = second as ExecutionException
                // A null callback skips the call, and the ExecutionException is then dropped.
                callback?.a(null, e)
            }
            3 -> {
                val player = first as com.google.android.exoplayer2.i0
                val mediaPeriodInfo: k0.d = second as k0.d
                // s is decremented by c, and the block below runs only when s reaches 0. With s at
                // 2 and c at 1, only the flags are recorded. Another info with c at 1 brings s to
                // 0, and the result is applied.
                player.s -= mediaPeriodInfo.c
                if (mediaPeriodInfo.d) {
                    player.t = true
                    player.u = mediaPeriodInfo.e
                }
                if (mediaPeriodInfo.f) {
                    player.v = mediaPeriodInfo.g
                }
                if (player.s == 0) {
                    val newTimeline = mediaPeriodInfo.b.a
                    if (!player.x.a.p() && newTimeline.p()) {
                        player.y = -1
                        player.z = 0L
                    }
                    if (!newTimeline.p()) {
                        val timelines =
                            Arrays.asList(*(newTimeline as com.google.android.exoplayer2.f1).j)
                        // Each entry of the new timeline's j array replaces b on the entry of
                        // player.j at the same index, so both must have the same size or
                        // checkState throws.
                        com.google.android.exoplayer2.util.Assertions.checkState(timelines.size == player.j.size)
                        for (i in timelines.indices) {
                            (player.j[i] as com.google.android.exoplayer2.i0.a).b = timelines[i]
                        }
                    }
                    // t is read and cleared before O, so a discontinuity is reported once and the
                    // next batch starts without it.
                    val positionDiscontinuity = player.t
                    player.t = false
                    player.O(mediaPeriodInfo.b,
                        positionDiscontinuity,
                        player.u,
                        1,
                        player.v,
                        false)
                }
            }
            4 -> {
                val lazySet = first as com.google.firebase.components.r<Any?>
                val provider = second as com.google.firebase.inject.b<Any?>?
                synchronized(lazySet) {
                    // Under the set's lock, while b is null the provider itself is queued in a.
                    // Once b exists, the provider is resolved at once and its value is added to b.
                    if (lazySet.b == null) {
                        lazySet.a.add(provider)
                    } else {
                        lazySet.b.add(provider!!.get())
                    }
                }
            }
            else -> {
                val session = first as Session
                val stream = second as Stream?
                Session.l(session, stream)
            }
        }
    }
}
