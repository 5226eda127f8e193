package com.app.pukka.internal

import android.os.Looper
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.r2
import androidx.camera.view.f
import androidx.camera.view.k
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
        val preview = k().apply { b_3 = FrameLayout(RuntimeEnvironment.getApplication()) }
        val first = r2(Size(640, 480))
        f(0, preview).b(first)
        assertEquals(640 to 480, preview.d.layoutParams.width to preview.d.layoutParams.height)
        val second = r2(Size(1280, 720))
        f(0, preview).b(second)
        assertSame(preview.d, preview.b_3.getChildAt(0))
        assertEquals(1, preview.b_3.childCount)
        assertTrue(runCatching { first.d.b.get() }.exceptionOrNull()!!.cause is androidx.camera.core.impl.e0.b)

        first.f_3.b.cancel(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, preview.g)
        second.f_3.b.cancel(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(preview.g)
    }
}
