// Stand-in for Compose graphics names under machine-made names: c0 = Color (h_3 = Unspecified),
// r0 = Shape, u0 = SolidColor brush.
package androidx.compose.ui.graphics

class c0 private constructor() {
    companion object {
        /** Color.Unspecified as a packed value. */
        @JvmField
        val h_3: Long = 16L
    }
}

interface r0

class u0(val value: Long)
