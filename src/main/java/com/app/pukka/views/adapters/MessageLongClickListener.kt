/*
 * Handles long presses on message rows by marking the pressed message as selected and telling the
 * messages fragment which index it was. The type given at construction picks which adapter and
 * holder classes owner and holder are cast to. These casts are unchecked, so a type code that
 * doesn't match the real objects throws ClassCastException. Row positions are one ahead of message
 * indexes, so row 1 maps to messages[0].
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class MessageLongClickListener(
    val owner: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val type: Int
) :
    View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        // Returns false for a row that is no longer in the adapter, so the long press is not
        // consumed and no index is computed from the invalid position.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false
        when (type) {
            0 -> {
                val adapter = owner as MessageAdapter

                val expiryHolder = holder as MessageAdapter.ReceiverExpiryViewHolder
                // Types 0 and any code other than 1 or 2 ignore messages still being sent. Types 1
                // and 2 select them regardless of isSending.
                if (!adapter.messages[expiryHolder.absoluteAdapterPosition - 1].isSending) {
                    adapter.messages[expiryHolder.absoluteAdapterPosition - 1].isSelected = true
                    adapter.mMessagesFragment.onMessageLongClick(expiryHolder.absoluteAdapterPosition - 1)
                }
            }
            1 -> {
                val adapter = owner as MessageAdapter
                val imageHolder = holder as MessageAdapter.SenderImageViewHolder
                adapter.messages[imageHolder.absoluteAdapterPosition - 1].isSelected = true
                adapter.mMessagesFragment.onMessageLongClick(imageHolder.absoluteAdapterPosition - 1)
            }
            2 -> {
                val adapter = owner as com.nortemex.views.adapters.MessageAdapter
                val gifHolder = holder as com.nortemex.views.adapters.MessageAdapter.ReceiverGifHolder
                adapter.messages[gifHolder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageLongClick(gifHolder.absoluteAdapterPosition - 1)
            }
            else -> {
                val adapter = owner as com.nortemex.views.adapters.MessageAdapter
                val videoHolder = holder as com.nortemex.views.adapters.MessageAdapter.ReceiverVideoHolder
                if (!adapter.messages[videoHolder.absoluteAdapterPosition - 1].isSending) {
                    adapter.messages[videoHolder.absoluteAdapterPosition - 1].isSelected = true
                    (adapter.messagesFragment as MessageListener).onMessageLongClick(videoHolder.absoluteAdapterPosition - 1)
                }
            }
        }
        // Returns true after any handled branch, so the press is consumed and no ordinary click
        // follows.
        return true
    }
}
