package com.anilokcun.uwmediapicker.viewholder

import android.view.View
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

/**
 * The app's long press on a chat row (not a UwMediaPicker class). kind 2: the other side's gift
 * (MessageAdapter.SenderGiftHolder) is selected and the chat told; the press is consumed.
 */
class b(private val kind: Int, private val adapter: MessageAdapter, private val holder: MessageAdapter.SenderGiftHolder) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
        (adapter.messagesFragment as MessageListener).onMessageLongClick(holder.absoluteAdapterPosition - 1)
        return true
    }
}
