/*
 * Long-pressing a message row marks it selected and tells the owning fragment, choosing between
 * two adapter types by actionType.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter as ChatAdapter

class MessageLongClickListener4(
    private val adapter: RecyclerView.Adapter<*>,
    private val viewHolder: RecyclerView.ViewHolder,
    private val actionType: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // Returning false leaves the long press unconsumed when the holder has no position.
        if (viewHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false
        // Type 0 expects this package's MessageAdapter with a SenderTextViewHolder, and any other
        // value expects the aliased ChatAdapter with a SenderImageHolder. A mismatch throws a
        // ClassCastException. Both branches subtract one from the position to get the message
        // index.
        return when (actionType) {
            0 -> {
                val adapter = adapter as MessageAdapter
                val viewHolder = viewHolder as MessageAdapter.SenderTextViewHolder

                adapter.messages[viewHolder.absoluteAdapterPosition - 1].isSelected = true
                adapter.mMessagesFragment.onMessageSelectionChanged(viewHolder.absoluteAdapterPosition - 1)
                true
            }

            else -> {
                val adapter = adapter as ChatAdapter
                val viewHolder = viewHolder as ChatAdapter.SenderImageHolder

                adapter.messages[viewHolder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(viewHolder.absoluteAdapterPosition - 1)
                true
            }
        }
    }
}
