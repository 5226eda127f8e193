package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

/**
 * Long press on this user's own story-GIF reply (kind 3, MessageAdapter.ReceiverStoryGifHolder):
 * selects the message unless it is still sending, tells the chat, and consumes the press.
 */
class GiftGifLongPressListener(
    private val kind: Int,
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.ReceiverStoryGifHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val index = holder.absoluteAdapterPosition - 1
        if (!adapter.messages[index].isSending) {
            adapter.messages[index].isSelected = true
            (adapter.messagesFragment as MessageListener).onMessageLongClick(index)
        }
        return true
    }
}
