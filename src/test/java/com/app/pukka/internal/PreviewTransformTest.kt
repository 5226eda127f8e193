/*
 * Checks the scale given for a square view in a tall parent, with two calculators and again with
 * the view turned.
 */
package com.app.pukka.internal

import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.preview.transform.b
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** CameraX preview scaling (transform.b) with its fit (quirk.b) and fill (quirk.c) calculators. */
@RunWith(RobolectricTestRunner::class)
class PreviewTransformTest {

    @Test
    fun thePreviewScalesToFitOrFillItsParent() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context).apply { layout(0, 0, 1000, 2000) }
        val child = View(context).apply { layout(0, 0, 500, 500) }
        // Width ratio 1000/500 is 2 and height ratio 2000/500 is 4: the first call expects the
        // smaller, the second the larger.
        assertEquals(2f, b.a(parent, child, androidx.camera.camera2.internal.compat.quirk.b()).scale)
        assertEquals(4f, b.a(parent, child, androidx.camera.camera2.internal.compat.quirk.c()).scale)
        // Halving the height and then turning 90 degrees leaves a 250-by-500 footprint, so both
        // ratios become 4.
        child.rotation = 90f
        child.scaleY = 0.5f
        assertEquals(4f, b.a(parent, child, androidx.camera.camera2.internal.compat.quirk.b()).scale)
    }
}
