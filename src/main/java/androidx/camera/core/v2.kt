package androidx.camera.core

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.fragments.BaseListFragment

/**
 * Posted runnables: kind 2 scrolls a live stream's comments to the newest row once the keyboard
 * has closed; kind 3 stops a list's refresh spinner.
 */
class v2(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val comments = (target as LiveStreamActivity).findCachedViewById(ViewIds.rvComments) as RecyclerView? ?: return
                val count = comments.adapter?.itemCount ?: 0
                if (count > 0) comments.scrollToPosition(count - 1)
            }
            3 -> ((target as BaseListFragment).findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)
                ?.isRefreshing = false
        }
    }
}
