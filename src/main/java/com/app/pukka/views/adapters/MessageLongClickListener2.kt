/*
 * Handles long presses on message rows by marking the pressed message as selected and passing its
 * index to the fragment. The type given at construction picks which adapter and holder classes are
 * used in the casts.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

/**
 * Type 0 uses the com.app.pukka MessageAdapter with GroupMessageListener. Any other type uses the
 * com.nortemex adapter with MessageListener.
 */
class MessageLongClickListener2(
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val type: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // A holder that is not bound to any position returns false, which leaves the press
        // unconsumed.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false

        when (type) {
            0 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.SenderTextViewHolder
                // The messages index is the adapter position minus one, so position 1 selects
                // messages[0].
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                adapter.mMessagesFragment
                    .onMessageLongClick(holder.absoluteAdapterPosition - 1)
            }
            else -> {
                adapter as com.nortemex.views.adapters.MessageAdapter
                holder as com.nortemex.views.adapters.MessageAdapter.SenderVideoHolder
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener)
                    .onMessageLongClick(holder.absoluteAdapterPosition - 1)
            }
        }

        // Both branches consume the press.
        return true
    }
}
