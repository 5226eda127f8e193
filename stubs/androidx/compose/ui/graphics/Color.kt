// Stand-in for Compose graphics names under machine-made names: r0 = Shape, u0 = SolidColor
// brush (c0 = Color is in c0.java).
package androidx.compose.ui.graphics

interface r0

class u0(val value: Long)
