/*
 * Handles a long press on a chat row by marking the pressed message as selected in its adapter's
 * list and passing that message's index to the fragment's long-click callback. The type decides
 * which classes the adapter and holder are cast to: 0 means this package's MessageAdapter with a
 * receiver GIF holder, and any other value means the aliased chat adapter with a sender call
 * holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter as ChatMessageAdapter

class ItemLongClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return when (type) {
            0 -> {
                val messageAdapter: MessageAdapter = adapter as MessageAdapter

                val gifHolder: MessageAdapter.ReceiverGifViewHolder =
                    holder as MessageAdapter.ReceiverGifViewHolder

                // The adapter position minus one gives the list index, so adapter position 3
                // selects messages[2].
                messageAdapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true

                messageAdapter.mMessagesFragment.onLongClicked(
                    gifHolder.absoluteAdapterPosition - 1
                )
                // Returning true tells the view that the long press was consumed.
                true
            }
            else -> {
                val messageAdapter: ChatMessageAdapter = adapter as ChatMessageAdapter

                val senderCallHolder: ChatMessageAdapter.SenderCallHolder =
                    holder as ChatMessageAdapter.SenderCallHolder

                messageAdapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true

                (messageAdapter.messagesFragment as MessageListener).onLongClicked(
                    senderCallHolder.absoluteAdapterPosition - 1
                )
                true
            }
        }
    }
}
