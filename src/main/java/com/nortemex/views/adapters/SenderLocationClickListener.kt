/*
 * Handles gestures on a sender location row. A double tap likes the message once, sets the static
 * ChatFragment flag and animates ivLikeSenderLocation. A single tap toggles isSelected while
 * selectedIds is non-empty, and otherwise reports a plain click with the message and its index.
 * The index is the adapter position minus one, so position 5 reports messages[4] and index 4. The
 * fragment receives every event through a cast to MessageListener.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class SenderLocationClickListener(private val adapter: MessageAdapter, private val holder : MessageAdapter.SenderLocationHolder) :
    GestureClickListener() {

    override fun onDoubleTap() {
        // A holder with no adapter position is skipped, so no index is computed for it.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        val data = adapter.messages
        // Messages that are already liked get no second callback and no animation.
        if (!data[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageLiked(data[holder.absoluteAdapterPosition - 1])
            data[holder.absoluteAdapterPosition - 1].isLiked = true
            ChatFragment.messageLiked = true
            adapter.showLikeAnimation(holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation))
        }
    }

    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if(adapter.selectedIds.isNotEmpty()){
            val data = adapter.messages
            // The selection is flipped before the listener hears of it, so the listener sees the
            // new state.
            if(data[holder.absoluteAdapterPosition-1].isSelected){
                data[holder.absoluteAdapterPosition-1].isSelected = false
                (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition-1)
            }else{
                data[holder.absoluteAdapterPosition-1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition-1)
            }
        }else {
            // With no selection active, a tap is passed on as a normal message click.
            val data = adapter.messages
            (adapter.messagesFragment as MessageListener).onMessageClicked(
                data[holder.absoluteAdapterPosition - 1],
                holder.absoluteAdapterPosition - 1
            )
        }
    }



}
