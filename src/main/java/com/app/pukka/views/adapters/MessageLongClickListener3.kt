/*
 * Starts message selection on a long press by marking the pressed row's message as selected and
 * telling the owning fragment. kind picks both the adapter class and the holder class: 0 and 1 are
 * sender GIF and video rows of MessageAdapter, 2 and 3 are receiver call and text rows of
 * ChatAdapter, and any other value is a sender text row of ChatAdapter. A kind that does not match
 * the real adapter or holder fails with ClassCastException.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter as ChatAdapter

class MessageLongClickListener3(
    val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder, val kind: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // A holder with no position, as during removal, leaves the press unconsumed and changes
        // nothing.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false
        when (kind) {
            // The message index is adapter position minus one; a long press only sets the flag and
            // never clears it.
            0 -> {
                (adapter as MessageAdapter).messages[(holder as MessageAdapter.SenderGifViewHolder).absoluteAdapterPosition - 1].isSelected =
                    true; adapter.mMessagesFragment.onGroupMessageSelectionChanged(
                    holder.absoluteAdapterPosition - 1
                )
            }
            1 -> {
                (adapter as MessageAdapter).messages[(holder as MessageAdapter.SenderVideoViewHolder).absoluteAdapterPosition - 1].isSelected =
                    true; adapter.mMessagesFragment.onGroupMessageSelectionChanged(
                    holder.absoluteAdapterPosition - 1
                )
            }
            // ChatAdapter's fragment must implement MessageListener for this cast.
            2 -> {
                (adapter as ChatAdapter).messages[(holder as ChatAdapter.ReceiverCallHolder).absoluteAdapterPosition - 1].isSelected =
                    true; (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
            }
            3 -> {
                (adapter as ChatAdapter).messages[(holder as ChatAdapter.ReceiverTextHolder).absoluteAdapterPosition - 1].isSelected =
                    true; (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
            }
            else -> {
                (adapter as ChatAdapter).messages[(holder as ChatAdapter.SenderTextHolder).absoluteAdapterPosition - 1].isSelected =
                    true; (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
            }
        }

        // Returning true consumes the press, so no click follows it.
        return true
    }
}
