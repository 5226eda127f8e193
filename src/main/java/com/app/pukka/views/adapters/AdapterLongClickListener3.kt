/*
 * Handles long presses on message rows by marking the pressed message as selected and telling the
 * owning fragment. The type given at construction decides which adapter and holder classes the
 * references are cast to. Types 0 and 1 use the MessageAdapter in this package and its
 * mMessagesFragment. Type 2 and any other value use the com.nortemex MessageAdapter and cast its
 * messagesFragment to MessageListener.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class AdapterLongClickListener3(
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val type: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // A holder that is no longer bound to a position returns false, so the long press is not
        // consumed and nothing is selected.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false

        when (type) {
            0 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.SenderTextViewHolder
                // Adapter positions run one ahead of the messages list, so a holder at position 5
                // selects messages[4].
                val position = holder.absoluteAdapterPosition - 1
                adapter.messages[position].isSelected = true
                adapter.mMessagesFragment.onMessageLongClick(position)
                return true
            }
            1 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.ReceiverTextViewHolder
                val position = holder.absoluteAdapterPosition - 1
                adapter.messages[position].isSelected = true
                adapter.mMessagesFragment.onMessageLongClick(position)
                return true
            }
            2 -> {
                adapter as com.nortemex.views.adapters.MessageAdapter
                holder as com.nortemex.views.adapters.MessageAdapter.ReceiverExpiryHolder
                val position = holder.absoluteAdapterPosition - 1
                // Messages that are still being sent cannot be selected
                if (adapter.messages[position].isSending.not()) {
                    adapter.messages[position].isSelected = true
                    (adapter.messagesFragment as MessageListener).onMessageLongClick(position)
                }
                // Returns true even when a message that is still sending is skipped, so the press
                // is still consumed.
                return true
            }
            else -> {
                adapter as com.nortemex.views.adapters.MessageAdapter
                holder as com.nortemex.views.adapters.MessageAdapter.SenderTextHolder
                val position = holder.absoluteAdapterPosition - 1
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageLongClick(position)
                return true
            }
        }
    }
}
