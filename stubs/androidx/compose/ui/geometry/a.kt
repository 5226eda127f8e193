// Stand-in for Compose's Size accessors under the machine-made name androidx.compose.ui.geometry.a:
// b = width (high 32 bits of the packed Long), c = height (low 32 bits).
package androidx.compose.ui.geometry

object a {
    @JvmStatic
    fun b(size: Long): Float = Float.fromBits((size shr 32).toInt())

    @JvmStatic
    fun c(size: Long): Float = Float.fromBits((size and 0xFFFFFFFFL).toInt())
}
