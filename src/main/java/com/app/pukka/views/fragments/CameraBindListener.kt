package com.app.pukka.views.fragments

import android.util.Log
import androidx.camera.view.PreviewView
import com.app.pukka.ViewIds

/**
 * Runs once the camera provider is ready: binds a preview (shown in viewFinder) and a photo
 * capture to the fragment's lifecycle. A bind failure is only logged.
 */
class CameraBindListener(
    private val fragment: CameraPreviewFragment,
    private val cameraProviderFuture: com.google.common.util.concurrent.a<androidx.camera.lifecycle.b>
) : Runnable {

    override fun run() {
        val cameraProvider = cameraProviderFuture.get()
        fragment.cameraProvider = cameraProvider
        val viewFinder = fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView
        val rotation = viewFinder.display.rotation

        val cameraFilters = LinkedHashSet<androidx.camera.core.n>()
        cameraFilters.add(androidx.camera.core.impl.u0(fragment.lensFacing))
        val cameraSelector = androidx.camera.core.o(cameraFilters)

        fragment.preview = androidx.camera.core.z1.b().i(rotation).e()
        fragment.imageCapture = androidx.camera.core.e1.f().h(rotation).e()

        cameraProvider.f()
        try {
            fragment.camera = cameraProvider.b(fragment, cameraSelector, fragment.preview, fragment.imageCapture)
            fragment.preview?.x(viewFinder.a(fragment.camera?.b()))
        } catch (exc: Exception) {
            Log.e("CameraPreviewFragment", "Use case binding failed", exc)
        }
    }
}
