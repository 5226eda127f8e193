// Stand-in for Compose UI's androidx.compose.ui.platform.AndroidComposeView: only the members this app
// uses (U2 = hover-exit pending flag, P2 = the held hover-exit event, D = dispatch it).
package androidx.compose.ui.platform

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

open class AndroidComposeView(context: Context) : FrameLayout(context) {
    @JvmField
    var U2: Boolean = false

    @JvmField
    var P2: MotionEvent? = null

    /** Dispatches the held hover event and drops it. */
    open fun D(event: MotionEvent) {
        P2 = null
        dispatchGenericMotionEvent(event)
    }
}
