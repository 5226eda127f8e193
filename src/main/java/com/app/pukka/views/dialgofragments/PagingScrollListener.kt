/*
 * Passes the first visible item position of a GiftsDialogFragment list, with a fixed threshold, to
 * the fragment's scroll tracker. This happens on each scroll step and once more when scrolling
 * settles to idle, and at that point the top-up adapter is also redrawn and the fragment's
 * selectedItem is cleared.
 */
package com.app.pukka.views.dialgofragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val fragment: GiftsDialogFragment,
        private val threshold:Int
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no item is
            // laid out, and that value goes to the tracker unchanged.
            val position = layoutManager.findFirstVisibleItemPosition()
            fragment.getScrollTracker().onScrolled(position, threshold)
            fragment.topUpAdapterLazy.value.notifyDataSetChanged()
            fragment.selectedItem = ""
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val position = layoutManager.findFirstVisibleItemPosition()
        fragment.getScrollTracker().onScrolled(position, threshold)
    }

}
