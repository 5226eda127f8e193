/*
 * Dispatches on taskId to one of many unrelated actions and casts target to the type each branch
 * expects. Ids 0 to 12 have their own branches, and any other id removes an observer from the
 * process lifecycle. Some branches are UI work (fading a label, binding a camera preview, forcing
 * a grid layout). Others shut something down (cancelling, quitting a handler thread, deleting
 * files).
 */
package androidx.camera.camera2.internal

import android.os.HandlerThread
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView

import androidx.camera.view.PreviewView
import androidx.lifecycle.ProcessLifecycleOwner

import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.fragments.CameraPreviewFragment
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.SubscriberKit

import java.io.File

class TaskRunnable7(val taskId:Int,val target:Any?) :
    Runnable {


    override fun run() {
        when (taskId) {
            0->(target as v).q()
            1 -> { (target as com.google.common.util.concurrent.a<*>).cancel(true) }
            // quitSafely lets messages that are already due finish before the looper stops.
            // Messages scheduled for later are dropped.
            2 -> {
                (target as HandlerThread).quitSafely();
            }
            3->(target as (() -> Any?)).invoke()

            // Fades the label from full to zero opacity over 1000 ms. The view is also marked GONE
            // in the same pass.
            4->{
                val animation = AlphaAnimation(1f, 0f)
                animation.duration = 1000
                ((target as StoriesFragment).findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(animation)
                ((target as StoriesFragment).findCachedViewById(ViewIds.tvSent) as TextView).setVisibility(View.GONE)
            }

            5->{
                with(target as CameraDialogFragment) {

                    // display is null while the preview view is not attached to a window, and
                    // reading displayId then throws.
                    displayId = (findCachedViewById(ViewIds.viewFinder) as PreviewView).display.displayId

                    // The listener added to this future runs on the main executor of the same
                    // context once the future completes.
                    val cameraProviderFuture = androidx.camera.lifecycle.b.c(requireContext())
                    // TaskRunnable(3, ...) runs on the executor obtained for this context once the provider
                    // future completes.
                    cameraProviderFuture.a(
                        androidx.camera.camera2.internal.TaskRunnable(3, this, cameraProviderFuture),
                        androidx.core.content.ContextCompat.getMainExecutor(requireContext())
                    )


                }


            }

            6 -> (target as CameraPreviewFragment).dismiss()
            // Reports to the listener with a null result and an IllegalArgumentException as the
            // error.
            7-> {
                (target as com.giphy.sdk.core.network.api.a).a(null, IllegalArgumentException("gifIds must not be empty"))
            }

            // V1 is cleared before the layout calls, so the layout runs with the flag already off.
            8-> {
                val view = (target as SmartGridRecyclerView)
                view.V1 = false
                view.layout(view.left, view.top, view.right, view.bottom)
                // onLayout is called directly with changed set to false and the view's current
                // bounds.
                view.onLayout(false, view.left, view.top, view.right, view.bottom)

            }

            9->{
                PublisherKit.f(target as PublisherKit)
            }
            10->{
                Session.r(target as Session)
            }

            11->{
                SubscriberKit.j(target as SubscriberKit)
            }

            // A null array does nothing. Otherwise each file is passed to q in array order.
            12->{
                val files =target as Array<File>?
                if (files != null) {
                    for (file in files) {
                        com.facebook.imagepipeline.cache.n.q(file)
                    }
                }
            }

            else -> {
                // Reached for any taskId above 12, and removes observer a from the
                // application-wide lifecycle.
                val integration = (target as io.sentry.android.core.o)

                ProcessLifecycleOwner.get().lifecycle.removeObserver(integration.a);
            }

        }
    }


}
