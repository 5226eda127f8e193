/*
 * Implements several unrelated callback interfaces on one class. The constructor's kind selects
 * the behaviour of a(), and target is cast to whatever type the invoked callback expects. Only a()
 * looks at kind; every other callback casts target to one fixed type. An instance must therefore
 * be built with a target that matches the method that will be called, or the cast throws
 * ClassCastException. b() swaps in a new preview TextureView for a surface request, c() returns a
 * buffer to a decoder pool under its lock, d() shows a native ad, f() launches an IntentSender
 * taken from an exception, and onFrame() forwards frames.
 */
package androidx.camera.view

import android.Manifest
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import android.view.TextureView
import android.widget.FrameLayout
import androidx.camera.core.impl.e0
import androidx.camera.core.r2
import androidx.camera.core.z1
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.fragments.CameraPreviewFragment
import com.example.storie.screen.StoriesActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.vz
import com.hluhovskyi.camerabutton.CameraButton
import org.otwebrtc.VideoFrame
import org.otwebrtc.VideoSink
import org.otwebrtc.VideoSource

// Shared callback holder; [kind] selects the behaviour and [target] is the object the callback acts on.
class CallbackSet(
    val kind: Int,
    val target: Any
) : z1.d,
    com.google.android.gms.ads.nativead.b.c,
    CameraButton.c,
    com.google.android.gms.tasks.g,
    com.google.android.exoplayer2.decoder.g.a,
    VideoSink {

    /**
     * Kind 2 takes a photo unless the fragment's sourceScreen is "editProfile". Every other kind
     * runs the permission check below.
     */
    override fun a() {
        when (kind) {
            2 -> {
                val fragment = target as VideoRecorderFragment
                if (fragment.sourceScreen != "editProfile") {
                    fragment.takePhoto()
                }
            }
            else -> {
                // Any kind other than 2 lands here. For example, kind 0 and kind 7 both treat
                // target as a CameraPreviewFragment.
                val fragment = target as CameraPreviewFragment
                // From API 33 only READ_MEDIA_IMAGES is checked. Below 33, both CAMERA and
                // WRITE_EXTERNAL_STORAGE must equal PERMISSION_GRANTED (0), and if either is
                // missing nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        // A missing READ_MEDIA_IMAGES permission only triggers a request here, and
                        // onPermissionsGranted is not called on this path.
                        fragment.permissionHelper.value.requestPermissions()
                    } else {
                        fragment.onPermissionsGranted()
                    }
                } else if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.onPermissionsGranted()
                }
            }
        }
    }

    override fun b(surfaceRequest: r2) {
        val implementation = target as TextureViewImplementation
        // The request's a_4 is copied first because the new view's layout params take their width
        // and height from it.
        implementation.a_4 = surfaceRequest.a_4
        implementation.b_3.javaClass
        implementation.a_4.javaClass
        // A fresh TextureView is built for every request, using the context of the container b_3.
        implementation.textureView = TextureView(implementation.b_3.context)
        implementation.textureView.layoutParams = FrameLayout.LayoutParams(
            implementation.a_4.width,
            implementation.a_4.height
        )
        implementation.textureView.surfaceTextureListener = j(implementation)
        // The container is emptied before the add, so it holds only the new TextureView.
        implementation.b_3.removeAllViews()
        implementation.b_3.addView(implementation.textureView)
        // The request being replaced gets d.b(e0.b()) before surfaceRequest is overwritten at 87.
        // After that assignment the old reference is lost.
        val previousRequest = implementation.surfaceRequest
        if (previousRequest != null) {
            previousRequest.d.b(e0.b())
        }
        implementation.surfaceRequest = surfaceRequest
        val mainExecutor = ContextCompat.getMainExecutor(implementation.textureView.context)
        // Runnable kind 4 captures the implementation and this request. It is passed to f_3.c's
        // a() with the main-thread executor, and only when that future exists.
        val clearRequest = androidx.camera.camera2.internal.TaskRunnable6(4, implementation, surfaceRequest)
        val cancellationFuture = surfaceRequest.f_3.c
        if (cancellationFuture != null) {
            cancellationFuture.a(clearRequest, mainExecutor)
        }
        // This is called last, once both the new TextureView and surfaceRequest are in place.
        implementation.tryToProvidePreviewSurface()
    }

    override fun c(buffer: com.google.android.exoplayer2.decoder.g) {
        val decoder: com.google.android.exoplayer2.decoder.h = target as com.google.android.exoplayer2.text.c
        buffer as com.google.android.exoplayer2.text.j
        // The reset, the pool insert and notify() all run while holding b_3's monitor, which
        // notify() requires.
        synchronized(decoder.b_3) {
            buffer.a = 0
            buffer.c = null
            val queued = decoder.h
            // h is the count of pooled buffers, and the buffer is stored at the old count. For
            // example, with h=2 it goes into f_3[2] and h becomes 3.
            decoder.h = queued + 1
            decoder.f_3[queued] = buffer
            // One waiter is woken, and only when c_3 is non-empty and at least one pooled buffer
            // exists.
            if (!decoder.c_3.isEmpty() && decoder.h > 0) {
                (decoder.b_3 as java.lang.Object).notify()
            }
        }
    }

    override fun d(nativeAd: vz) {
        val fragment = target as StoriesFragment
        try {
            // requireContext() is cast to StoriesActivity. If that activity is destroyed,
            // finishing or changing configuration, a() is called on the incoming ad and nothing is
            // shown.
            if ((fragment.requireContext() as StoriesActivity).isDestroyed ||
                (fragment.requireContext() as StoriesActivity).isFinishing ||
                (fragment.requireContext() as StoriesActivity).isChangingConfigurations
            ) {
                nativeAd.a()
                return
            }
            // Any previously held ad gets a() before being replaced, so the fragment keeps only
            // the latest one.
            val previousAd = fragment.nativeAd
            previousAd?.a()
            fragment.nativeAd = nativeAd
            val adView = fragment.layoutInflater.inflate(R.layout.layout_story_add, null) as NativeAdView
            StoriesFragment.bindNativeAd(nativeAd, adView)
            // The ad frame is cleared before the add, so it shows at most one ad view.
            val adFrame = ViewIds.ad_frame
            (fragment.findCachedViewById(adFrame) as FrameLayout).removeAllViews()
            (fragment.findCachedViewById(adFrame) as FrameLayout).addView(adView)
        } catch (e: Exception) {
            // Any exception is printed and swallowed, including a failed cast or requireContext()
            // on a detached fragment.
            println(e)
        }
    }

    override fun f(exception: Exception) {
        val fragment = target as com.app.pukka.views.fragments.StoriesFragment
        val requestCode = com.app.pukka.views.fragments.StoriesFragment.requestCode
        // Only exceptions of type h are handled, and other exceptions are ignored. The
        // IntentSender comes from exception.a.d and is launched with the fragment's requestCode,
        // and a SendIntentException is ignored.
        if (exception is com.google.android.gms.common.api.h) {
            try {
                fragment.startIntentSenderForResult(exception.a.d.intentSender, requestCode, null, 0, 0, 0, null)
            } catch (e: IntentSender.SendIntentException) {
            }
        }
    }

    override fun onFrame(videoFrame: VideoFrame) {
        // Each frame is passed, together with the source, to the static VideoSource.d.
        VideoSource.d(target as VideoSource, videoFrame)
    }
}
