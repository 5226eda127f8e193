package androidx.camera.core

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.BaseListFragment

/**
 * Posted runnables: kind 3 shows a list's refresh spinner; kind 6 completes a Giphy completion
 * handler with neither a result nor an error.
 */
class u2(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            3 -> ((target as BaseListFragment).findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)
                ?.isRefreshing = true
            6 -> (target as com.giphy.sdk.core.network.api.a).a(null, null)
        }
    }
}
