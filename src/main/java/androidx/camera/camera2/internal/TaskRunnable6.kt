/*
 * Runs one of several unrelated actions chosen by taskId, which is fixed at construction. The
 * target and payload are cast inside the chosen branch, so a mismatched pair throws
 * ClassCastException only when run() executes. Ids 0 to 7 have their own branches, and every other
 * id falls to the publisher-error branch.
 */
package androidx.camera.camera2.internal

import android.view.Surface
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.camera.core.r2
import androidx.camera.core.s2
import androidx.camera.core.u2
import androidx.constraintlayout.widget.ConstraintLayout

import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.opentok.android.OpentokError
import com.opentok.android.Publisher

class TaskRunnable6(val taskId:Int,val target:Any?,val payload:Any?) :
    Runnable {


    override fun run() {
        when (taskId) {
            0->(target as v).p(payload as List<Nothing>)
            1-> {
                val useCase = payload as s2
                val camera = target as i0

                // Logs first, then updates the entry in a_4, then calls y(). The RESET branch in
                // TaskRunnable8 builds the same key expression from f() and hashCode, so both
                // branches address the same entry.
                camera.n("Use case $useCase UPDATED", null)
                camera.a_4.d(useCase.f() + useCase.hashCode(), useCase.k)
                camera.y()

            }

            2-> {
                (payload as androidx.camera.core.impl.s0.a).b(target as androidx.camera.core.v1)
            }
            3-> {
                val surface=payload as Surface
                with(target as androidx.core.util.a<androidx.camera.core.h>) {
                    accept(androidx.camera.core.h(3, surface))
                }
             }
            4-> {
                val implementation=(target as androidx.camera.view.TextureViewImplementation)
                val surfaceRequest=payload as r2
                // A callback for an earlier request, or one arriving after the request was already
                // cleared, returns here and leaves the current fields alone.
                if (implementation.surfaceRequest == null || implementation.surfaceRequest !== surfaceRequest) {
                    return
                }

                // Both fields are cleared together, so a later check finds neither a request nor a
                // release future.
                implementation.surfaceRequest = null
                implementation.surfaceReleaseFuture = null


            }

            5 -> {
                val fragment = target as StoriesFragment
                val animation = payload as Animation
                // Any exception in this block is printed and swallowed. That includes the
                // IllegalStateException that requireContext throws when the fragment is not
                // attached to a context.
                try {

                    val slideDown = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.slide_down)


                    (fragment.findCachedViewById(ViewIds.clGiftView)as ConstraintLayout).visibility= View.VISIBLE
                    // -1 is Animation.INFINITE, so the animation repeats until it is stopped.
                    animation.repeatCount=Animation.INFINITE
                    animation.startTime=1000

                    (fragment.findCachedViewById(ViewIds.clGiftView)as ConstraintLayout).startAnimation(slideDown);
                    (fragment.findCachedViewById(ViewIds.clGiftView)as ConstraintLayout).visibility= View.GONE

                } catch (e: Exception) {
                    println(e)
                }
            }

       // Posts u2(6, listener) to the executor returned by b_3.c(), so the listener work runs
       // there instead of on the current thread.
       6 -> { (target as com.giphy.sdk.core.network.api.d).b_3.c().execute(
                u2(6, payload as com.giphy.sdk.core.network.api.a)
            )  }

            7-> {
                val listenerAndHandler= (target as com.google.android.exoplayer2.drm.f.a)
                val listener=(payload as com.google.android.exoplayer2.drm.f)
                // Passes the a and b fields of the holder to the listener's O method.
                listener.O(listenerAndHandler.a,listenerAndHandler.b)}

            else -> {
                // Reached for any taskId other than 0 through 7.
                Publisher.s(target as Publisher,payload as OpentokError)
            }

        }
    }


}
