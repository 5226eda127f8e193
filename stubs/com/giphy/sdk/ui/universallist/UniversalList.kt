// Stand-in for the Giphy UI SDK's com.giphy.sdk.ui.universallist (GIF grid, its adapter `f` and view holder `u`): only the members this app uses.
package com.giphy.sdk.ui.universallist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.giphy.sdk.analytics.models.enums.ActionType
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.pagination.b

/** A view holder of the GIF grid. */
class u(itemView: View) : RecyclerView.ViewHolder(itemView)

/** The GIF grid's adapter over [items]; [h_3] and [f] are its item callbacks. */
class f(private val items: List<Any?>) {
    /** Called with an item when it is picked. */
    @JvmField var h_3: (Any?) -> Unit = {}

    /** Called with an item and its position when it is picked. */
    @JvmField var f: (Any?, Int) -> Unit = { _, _ -> }

    fun getItem(position: Int): Any? = items[position]
}

/** The GIF grid view. */
class SmartGridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** What the grid is showing. */
    class Content(@JvmField var e: Boolean = false)

    /** Reports what the user does with a GIF. */
    class GifTrackingManager {
        /** Tracks [actionType] on [media]. The stand-in has no analytics service, so nothing is sent. */
        fun b(media: Media, actionType: ActionType) {
        }
    }

    @JvmField var V1: Boolean = false
    @JvmField var L: Boolean = false
    @JvmField var g: Content? = null

    /** The grid's loading state. */
    @JvmField val M: MutableLiveData<b> = MutableLiveData()

    /** The items loaded so far. */
    @JvmField val b_3: MutableList<Any?> = ArrayList()

    val gifTrackingManager: GifTrackingManager = GifTrackingManager()

    /** Moves the grid to loading state [state]. */
    fun d(state: b) {
        M.value = state
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }
}
