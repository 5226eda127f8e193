/*
 * Runs one of two actions by kind: notifying each tracked camera session, or starting the camera
 * provider lookup for a preview fragment. Every kind except 0 takes the fragment branch.
 */
package androidx.camera.camera2.internal

import androidx.camera.view.PreviewView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.CameraBindListener
import com.app.pukka.views.fragments.CameraPreviewFragment

class TaskRunnable3(val kind: Int, val owner: Any): Runnable {

    override fun run() {
        when (kind) {
            0 -> {

                val callback = owner as f1.a
                // Both collections are copied while holding b, and the callbacks run only after
                // the lock is released. The LinkedHashSet keeps insertion order and drops a
                // session that appears in both lists.
                val sessions = LinkedHashSet<y1>()
                synchronized(callback.`this$0`.b)
                {
                    sessions.addAll(LinkedHashSet(callback.`this$0`.e))
                    sessions.addAll(LinkedHashSet(callback.`this$0`.c))
                }
                for (y in sessions)
                    y.b().k(y)

            }
            else -> {
                val fragment = owner as CameraPreviewFragment
                // The viewfinder must be attached here, because an unattached view has no display.
                fragment.displayId =
                    (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.displayId
                val cameraProviderFuture =
                    androidx.camera.lifecycle.b.c(fragment.requireContext())

                // CameraBindListener runs on the main executor once the provider future completes.
                cameraProviderFuture.a(CameraBindListener(fragment, cameraProviderFuture), androidx.core.content.ContextCompat.getMainExecutor(fragment.requireContext()))

            }
        }
    }
}
