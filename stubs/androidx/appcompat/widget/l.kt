// Stand-in for ExoPlayer's Assertions under the machine-made name androidx.appcompat.widget.l (no
// such class in the served appcompat): m = checkState.
package androidx.appcompat.widget

object l {
    @JvmStatic
    fun m(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
