// Stand-in for Compose's NoInspectorInfo under the machine-made name androidx.compose.ui.platform.d1.
package androidx.compose.ui.platform

class d1 private constructor() {
    companion object {
        @JvmField
        val a_4 = d1()
    }
}
