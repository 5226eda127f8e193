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

/**
 * Runs one of several unrelated actions selected by taskId. The target and payload types must
 * match that branch, or the cast throws ClassCastException when run.
 */
class TaskRunnable6(val taskId:Int,val target:Any?,val payload:Any?) :
    Runnable {


    override fun run() {
        when (taskId) {
            0->(target as v).p(payload as List<Nothing>)
            1-> {
                val useCase = payload as s2
                val runnable = target as i0

                runnable.n("Use case $useCase UPDATED", null)
                runnable.a_4.d(useCase.f() + useCase.hashCode(), useCase.k)
                runnable.y()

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
                val runnable=(target as androidx.camera.view.TextureViewImplementation)
                val surfaceRequest=payload as r2
                // This is an identity check. The fields are cleared only when they still hold this
                // exact request, so a newer request stored meanwhile is left alone.
                if (runnable.g == null || runnable.g !== surfaceRequest) {
                    return
                }

                runnable.g = null
                runnable.f = null


            }

            5 -> {
                val runnable = target as StoriesFragment
                val task = payload as Animation
                try {

                    val slide_down = AnimationUtils.loadAnimation(runnable.requireContext(), R.anim.slide_down)


                    (runnable.findCachedViewById(ViewIds.clGiftView)as ConstraintLayout).visibility= View.VISIBLE
                    // -1 is Animation.INFINITE, so the task animation repeats until it is stopped.
                    task.repeatCount=-1
                    task.startTime=1000

                    (runnable.findCachedViewById(ViewIds.clGiftView)as ConstraintLayout).startAnimation(slide_down);
                    (runnable.findCachedViewById(ViewIds.clGiftView)as ConstraintLayout).visibility= View.GONE

                } catch (e: Exception) {
                    // Failures are printed and swallowed, including requireContext() throwing when
                    // the fragment is detached.
                    println(e)
                }
            }

       6 -> { ((target as com.giphy.sdk.core.network.api.d)).b_3.c().execute(
                u2(6, payload as com.giphy.sdk.core.network.api.a)
            )  }

            7-> {
                val lvt= (target as com.google.android.exoplayer2.drm.f.a)
                val lock=(payload as com.google.android.exoplayer2.drm.f)
                lock.O(lvt.a,lvt.b)}

            else -> {
                Publisher.s(target as Publisher,payload as OpentokError)
            }

        }
    }


}
