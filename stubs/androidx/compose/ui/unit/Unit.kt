// Stand-in for Compose ui-unit under machine-made names: b = Density (J = TextUnit to px),
// k = TextUnit helpers on the packed Long (c = type bits, d = value), l = TextUnitType equality.
package androidx.compose.ui.unit

interface b {
    fun J(value: Long): Float
}

object k {
    /** The type bits of a packed text unit (Sp = 1 shl 32, Em = 2 shl 32). */
    @JvmStatic
    fun c(value: Long): Long = value and 0xFF00000000L

    /** The float value held in the low 32 bits. */
    @JvmStatic
    fun d(value: Long): Float = Float.fromBits((value and 0xFFFFFFFFL).toInt())
}

object l {
    @JvmStatic
    fun a(first: Long, second: Long): Boolean = first == second
}
