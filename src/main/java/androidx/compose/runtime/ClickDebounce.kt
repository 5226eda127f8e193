package androidx.compose.runtime

/**
 * The app's shared click-debounce clock: the elapsedRealtime of the last accepted tap. Screens and
 * click listeners skip a tap that comes within 500 ms of it.
 */
object ClickDebounce {
    @JvmField
    var lastClickTime: Long = 0L
}
