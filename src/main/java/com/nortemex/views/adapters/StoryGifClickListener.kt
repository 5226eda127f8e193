package com.nortemex.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

/**
 * A tap on a GIF reply to a story in the chat: while messages are being selected it toggles this one
 * (not while it is still sending); otherwise the chat opens it.
 */
class StoryGifClickListener(private val adapter: MessageAdapter, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val index = holder.absoluteAdapterPosition - 1
        if (index !in adapter.messages.indices) return
        val message = adapter.messages[index]
        val listener = adapter.messagesFragment as MessageListener
        if (adapter.selectedIds.isNotEmpty()) {
            if (!message.isSending) {
                message.isSelected = !message.isSelected
                listener.onMessageSelectionChanged(index)
            }
        } else {
            listener.onMessageClicked(message, index)
        }
    }
}
