// Stand-in for Compose foundation's border modifier element under the machine-made name
// androidx.compose.foundation.d: width, brush and shape of the border.
package androidx.compose.foundation

class d(
    val width: Float,
    val brush: androidx.compose.ui.graphics.u0,
    val shape: androidx.compose.ui.graphics.r0
) : androidx.compose.ui.f
