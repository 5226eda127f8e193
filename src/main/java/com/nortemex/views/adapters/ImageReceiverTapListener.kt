/*
 * Handles taps on a SenderCallHolder row of MessageAdapter. A single tap flips the row's
 * isSelected flag and reports the change to the fragment, but only while adapter.selectedIds is
 * non-empty. Double taps are ignored. The message is found at the holder's adapter position minus
 * one.
 */
package com.nortemex.views.adapters

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class ImageReceiverTapListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.SenderCallHolder,
) :
    GestureClickListener() {
    override fun onSingleTap() {
        // NO_POSITION means the holder has no current row, so there is no message to read or
        // change.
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
        //nothing. Double tap does nothing
    }
}
