/*
 * Handles single taps on a ReceiverGiftHolder row. While adapter.selectedIds is non-empty, the tap
 * flips isSelected on the message at adapter position minus one and reports that index to the
 * fragment. Outside selection mode, and on double taps, nothing happens.
 */
package com.nortemex.views.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class TextReceivedTapListener(private val adapter: MessageAdapter,
                              private val holder: MessageAdapter.ReceiverGiftHolder) : GestureClickListener() {
    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if (adapter.selectedIds.isNotEmpty()) {
            // Both branches notify, so the fragment gets onSelectionChanged when a message is
            // deselected as well as when it is selected.
            if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false

                (adapter.messagesFragment as MessageListener).onSelectionChanged(
                    holder.absoluteAdapterPosition - 1
                )
            } else {
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true

                (adapter.messagesFragment as MessageListener).onSelectionChanged(
                    holder.absoluteAdapterPosition - 1
                )
            }
        }
    }

    override fun onDoubleTap() {
    }
}
