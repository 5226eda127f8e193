package androidx.compose.runtime

/**
 * The app's shared click-debounce clock: the elapsedRealtime of the last accepted tap. Screens and
 * click listeners skip a tap that comes within 500 ms of it.
 */
object q2 {
    @JvmField
    var a_4: Long = 0L
}
