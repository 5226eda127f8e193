package androidx.camera.camera2.internal

import androidx.camera.lifecycle.ProcessCameraProvider
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import java.util.concurrent.Future

/**
 * Runs once the camera provider future given in [second] completes; [kind] 3 binds the video
 * recorder's use cases for the fragment in [first].
 */
class c0(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = first as VideoRecorderFragment
                // get() rethrows the provider's failure before anything is bound.
                (second as Future<*>).get()
                fragment.cameraProvider = ProcessCameraProvider.getInstance(fragment.requireContext()).get()
                fragment.bindCameraUseCases()
            }
        }
    }
}
