/*
 * Runs one of several unrelated deferred actions chosen by kind, so that one Runnable class can be
 * posted to executors and handlers from many places. first and second are cast to whatever types
 * the chosen branch needs. The branches hand a collection to a camera impl, drop a camera from a
 * repository, and bind camera use cases for a dialog fragment. Others schedule a file-save step,
 * complete a task with a messaging value, forward to video session callbacks, or register an
 * integration on a hub. Kind 2 has no branch of its own and falls to else, as does any value above
 * 8.
 */
package androidx.camera.camera2.internal

import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import androidx.camera.view.PreviewView
import com.app.pukka.ViewIds
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.fragments.FileSaveFragment
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TaskRunnable(val kind: Int, val first: Any, val second: Any) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val impl = first as i0
                val control = impl.q
                // The finally block makes control.i() run even when x throws.
                try {
                    impl.x(second as Collection<Nothing>)
                } finally {
                    control.i()
                }
            }

            1 -> {
                val repository = first as androidx.camera.core.impl.u
                val camera = second as androidx.camera.core.impl.s
                // Removal and the empty check happen under repository.a. When the last camera
                // leaves, e is resolved with null and only afterwards are e and d cleared.
                synchronized(repository.a) {
                    repository.c.remove(camera)
                    if (repository.c.isEmpty()) {
                        repository.e!!.a(null)
                        repository.e = null
                        repository.d = null
                    }
                }
            }

            3 -> {
                val fragment =
                    first as CameraDialogFragment
                val cameraProviderFuture = second as com.google.common.util.concurrent.a<*>

                // get() blocks until the future completes and throws if the future failed.
                fragment.cameraProvider = cameraProviderFuture.get() as androidx.camera.lifecycle.b
                val metrics = DisplayMetrics().also {
                    (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.getRealMetrics(
                        it
                    )
                }
                Log.d("CameraFragment", "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

                // Dividing the long side by the short side makes orientation irrelevant. For
                // example, 1080 x 2340 gives about 2.17, which is 0.83 from 4:3 and 0.39 from
                // 16:9, so the value 1 is chosen.
                val previewRatio = max(metrics.widthPixels, metrics.heightPixels).toDouble() / min(
                    metrics.widthPixels,
                    metrics.heightPixels
                )
                // 0 when the screen is closer to 4:3, 1 when it is closer to 16:9
                val screenAspectRatio = if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
                    0
                } else {
                    1
                }
                Log.d("CameraFragment", "Preview aspect ratio: $screenAspectRatio")

                // The same rotation goes to all three builders, so the preview, capture and
                // analysis share one target rotation.
                val rotation = (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.rotation

                val cameraProvider = fragment.cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")

                // The selector holds a single filter built from the fragment's lensFacing.
                val cameraFilters = LinkedHashSet<androidx.camera.core.n>()
                cameraFilters.add(androidx.camera.core.impl.u0(fragment.lensFacing))
                val cameraSelector = androidx.camera.core.o(cameraFilters)

                // Preview
                val previewBuilder = androidx.camera.core.z1.b()
                previewBuilder.f(screenAspectRatio)
                previewBuilder.i(rotation)
                fragment.preview = previewBuilder.e()

                // ImageCapture
                val imageCaptureBuilder = androidx.camera.core.e1.f()
                imageCaptureBuilder.a_4.D(androidx.camera.core.impl.o0.t, 1)
                imageCaptureBuilder.f(screenAspectRatio)
                imageCaptureBuilder.h(rotation)
                fragment.imageCapture = imageCaptureBuilder.e()

                // ImageAnalysis
                val imageAnalysisBuilder = androidx.camera.core.k0.c()
                imageAnalysisBuilder.f(screenAspectRatio)
                imageAnalysisBuilder.g(rotation)
                val imageAnalysis = imageAnalysisBuilder.e()
                // Frames are analysed on mCameraExecutor by a BrightnessAnalyzer given an empty
                // lambda.
                imageAnalysis.w(
                    fragment.mCameraExecutor,
                    CameraDialogFragment.BrightnessAnalyzer { }
                )
                fragment.imageAnalysis = imageAnalysis

                cameraProvider.f()

                try {
                    // Binding uses the fragment as the first argument, along with the selector and
                    // all three use cases. Any exception here, including one from attaching the
                    // surface provider, is logged and not rethrown, so camera and the preview's
                    // surface provider can stay unset.
                    fragment.camera = cameraProvider.b(
                        fragment, cameraSelector, fragment.preview, fragment.imageCapture, fragment.imageAnalysis
                    )

                    // Attach the viewfinder's surface provider to the preview
                    fragment.preview?.x((fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).a(fragment.camera?.b()))
                } catch (exc: Exception) {
                    Log.e("CameraFragment", "Use case binding failed", exc)
                }

            }

            4 -> {
                val fragment = first as FileSaveFragment
                val files = second as ArrayList<*>
                // The next file step runs on the main looper after 200 ms, whichever thread this
                // branch runs on.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunnable10(1, fragment, files), 200)

            }

            5 -> {
                val messaging = first as com.google.firebase.messaging.o
                val taskCompletionSource = second as com.google.android.gms.tasks.m<Any?>
                // An exception from messaging.c() fails the completion source instead of escaping
                // the runnable, so waiters receive either the value or that exception.
                try {
                    taskCompletionSource.b(messaging.c())
                } catch (e: Exception) {
                    taskCompletionSource.a(e)
                }
            }

            // Kinds 6 to 8 pass the two values straight to static methods of the video library.
            6 -> PublisherKit.c(first as PublisherKit, second as Array<PublisherKit.PublisherAudioStats>)
            7 -> PublisherKit.h(first as PublisherKit, second as Stream)
            8 -> Session.z(first as Session, second as OpentokError)
            else -> {
                // This branch also handles kind 2 and every kind not matched above.
                val integration = first as io.sentry.android.core.o
                val hub = second as io.sentry.w
                integration.g(hub)
            }
        }
    }
}
