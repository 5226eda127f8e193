package com.facebook.imagepipeline.cache

import android.content.res.Resources

/**
 * The app's small conversion helpers (not a Fresco class): dp to pixels, and a string's UTF-8
 * bytes.
 */
object x {

    /** dp density-independent pixels in screen pixels, e.g. 4 → 8f at density 2. */
    @JvmStatic
    fun v(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun s(string: String): ByteArray = string.toByteArray(Charsets.UTF_8)
}
