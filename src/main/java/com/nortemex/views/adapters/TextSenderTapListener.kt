/*
 * Handles taps on a ReceiverCallHolder row. Only when adapter.selectedIds already holds an id does
 * a single tap toggle the message's isSelected and report its index (adapter position minus one)
 * to the fragment. Otherwise, taps and double taps change nothing.
 */
package com.nortemex.views.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class TextSenderTapListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.ReceiverCallHolder
) : GestureClickListener() {
    override fun onSingleTap() {
        // This is checked first because, for NO_POSITION (-1), position minus one would give index
        // -2.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if (adapter.selectedIds.isNotEmpty()) {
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
