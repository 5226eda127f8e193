// Stand-in for a machine-made name in Compose's animation package (androidx.compose.animation.p0):
// e0 is an outlined arrayListOf, which the app calls to keep drawables it only looks up by name.
package androidx.compose.animation

object p0 {
    @JvmStatic
    fun <T> e0(elements: Array<T>): ArrayList<T> = arrayListOf(*elements)
}
