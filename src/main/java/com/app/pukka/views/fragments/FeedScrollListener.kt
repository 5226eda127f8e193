/*
 * Shows the jump-down arrow in the chat list while more content lies below, and hides it once the
 * list reaches the bottom.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds

class FeedScrollListener(val fragment: ChatFragment3) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val direction = 1
        // Checked only when the scroll state changes, so the arrow updates as scrolling starts or
        // settles, not on every pixel.
        if (!recyclerView.canScrollVertically(direction)) {
            fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility = View.VISIBLE
        }
    }
}
