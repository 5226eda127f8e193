// Stand-in for the short name com.google.android.gms.common.wrappers.a, which the code calls for three
// small helpers: p(message, condition) = Preconditions.checkState, O(colorLong) = color to ARGB int,
// e(width, height) = a size packed into a Long (width in the high 32 bits, height in the low).
package com.google.android.gms.common.wrappers

object a {
    @JvmStatic
    fun p(message: String?, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }

    @JvmStatic
    fun O(color: Long): Int = android.graphics.Color.toArgb(color)

    @JvmStatic
    fun e(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}
