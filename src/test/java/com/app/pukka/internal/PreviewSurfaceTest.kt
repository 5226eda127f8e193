/*
 * Exercises CameraX preview implementations by handing them surface requests built with r2. The
 * tests then read back the views, the pending request and the surface futures. The main looper is
 * idled after cancels and after surface-view setup, so work queued on it runs before the
 * assertions. In both modes a newer request fails the older one's surface future, and the
 * TextureView test checks that a cancel clears the pending request only when it is the current
 * one.
 */
package com.app.pukka.internal

import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import androidx.camera.core.r2
import androidx.camera.view.e
import androidx.camera.view.CallbackSet
import androidx.camera.view.TextureViewImplementation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** CameraX PreviewView in TextureView mode: taking a surface request, replacing and cancelling it. */
@RunWith(RobolectricTestRunner::class)
class PreviewSurfaceTest {

    @Test
    fun aNewRequestReplacesTheOldOneAndOnlyItsOwnCancelClearsIt() {
        val preview = TextureViewImplementation().apply { b_3 = FrameLayout(RuntimeEnvironment.getApplication()) }
        val first = r2(Size(640, 480))
        CallbackSet(0, preview).b(first)
        // The texture view is sized to the request's resolution.
        assertEquals(640 to 480, preview.textureView.layoutParams.width to preview.textureView.layoutParams.height)
        val second = r2(Size(1280, 720))
        CallbackSet(0, preview).b(second)
        assertSame(preview.textureView, preview.b_3.getChildAt(0))
        // Replacing the request keeps one texture view as the parent's only child.
        assertEquals(1, preview.b_3.childCount)
        // Once replaced, the first request's surface future fails with an e0.b cause.
        assertTrue(runCatching { first.d.b.get() }.exceptionOrNull()!!.cause is androidx.camera.core.impl.e0.b)

        first.f_3.b.cancel(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the stale first request leaves second pending.
        assertSame(second, preview.surfaceRequest)
        second.f_3.b.cancel(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Only cancelling the current request clears it.
        assertNull(preview.surfaceRequest)
    }

    @Test
    fun theSurfaceViewModeShowsOneSurfaceViewAndKeepsOnlyTheNewestRequestPending() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val preview = e().apply { b_3 = FrameLayout(activity).also { activity.setContentView(it) } }
        val first = r2(Size(640, 480))
        val second = r2(Size(1280, 720))
        preview.c().b(first)
        // Both requests go in before the looper runs, so only the newest remains pending.
        preview.c().b(second)
        shadowOf(Looper.getMainLooper()).idle()
        // The surface view is the single child, sized to the second request.
        assertEquals(listOf(1, 1280, 720), listOf(preview.b_3.childCount, preview.d.layoutParams.width, preview.d.layoutParams.height))
        // e must be registered on the holder to learn when the surface exists.
        assertTrue(shadowOf(preview.d).fakeSurfaceHolder.callbacks.contains(preview.e))
        assertSame(second, preview.e.b)
        assertEquals(Size(1280, 720), preview.e.a_4)
        assertTrue(runCatching { first.d.b.get() }.exceptionOrNull()!!.cause is androidx.camera.core.impl.e0.b)
    }

    @Test
    fun aTextureHandsOneSurfaceOnceResolutionTextureAndRequestAreKnown() {
        // The resolution is set in a_4, but there is no SurfaceTexture yet.
        val preview = TextureViewImplementation().apply { textureView = TextureView(RuntimeEnvironment.getApplication()); a_4 = Size(640, 480) }
        val request = r2(Size(640, 480))
        preview.surfaceRequest = request
        preview.tryToProvidePreviewSurface()
        // Without a texture nothing is provided, and the request stays pending.
        assertSame(request, preview.surfaceRequest)
        preview.surfaceTexture = SurfaceTexture(0)
        preview.tryToProvidePreviewSurface()
        // With resolution, texture and request all present, the request gets a Surface and is
        // cleared.
        assertNull(preview.surfaceRequest)
        assertTrue(request.d.b.get() is Surface)
        val handed = preview.surfaceReleaseFuture
        preview.tryToProvidePreviewSurface()
        // With no request left, another call leaves the release future as it was.
        assertSame(handed, preview.surfaceReleaseFuture)
    }
}
