/*
 * Turns taps on a sender text row into like and selection actions on adapter.messages. The row at
 * adapter position n belongs to messages[n - 1], so position 1 maps to messages[0]. A double tap
 * likes the message once and animates the ivLikeSender view. A single tap flips isSelected only
 * while selectedIds is non-empty. Every call casts messagesFragment to MessageListener.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class SenderImageClickListener(private val adapter: MessageAdapter, private val holder : MessageAdapter.SenderTextHolder) :
    GestureClickListener() {

    override fun onDoubleTap() {
        // NO_POSITION would give an invalid index, so the handler returns early.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        val data = adapter.messages
        // The liked flag is set only after the listener gets the message, which makes each message
        // liked once.
        if (!data[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageLiked(data[holder.absoluteAdapterPosition - 1])
            data[holder.absoluteAdapterPosition - 1].isLiked = true
            ChatFragment.messageLiked = true
            adapter.showLikeAnimation(holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender))
        }
    }

    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        // Selection toggling needs at least one id already in selectedIds.
        if(adapter.selectedIds.isNotEmpty()){
            val data = adapter.messages
            if(data[holder.absoluteAdapterPosition-1].isSelected){
                data[holder.absoluteAdapterPosition-1].isSelected = false
                (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition-1)
            }else{
                data[holder.absoluteAdapterPosition-1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition-1)
            }
        }
    }



}
