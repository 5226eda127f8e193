/*
 * Handles gestures on a SenderStoryGifHolder row. While adapter.selectedIds is non-empty, a single
 * tap toggles selection; otherwise it forwards the message and its list index to onMediaAction. No
 * flag is set afterwards, so every such tap forwards again. A double tap likes a message not yet
 * liked, raises ChatFragment.messageLiked and animates the row's ivLikeSenderVideo view.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class VideoReceiverTapListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.SenderStoryGifHolder
) : GestureClickListener() {
    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if (adapter.selectedIds.isNotEmpty()) {
            // Example: in selection mode, a tap at adapter position 2 flips messages[1] and
            // reports index 1.
            if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false

                (adapter.messagesFragment as MessageListener).onSelectionChanged(
                    holder.absoluteAdapterPosition - 1
                )
            } else {
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true

                (adapter.messagesFragment as MessageListener).onSelectionChanged(
                    holder.absoluteAdapterPosition - 1
                )
            }
        } else {
            (adapter.messagesFragment as MessageListener).onMediaAction(
                adapter.messages[holder.absoluteAdapterPosition - 1],
                holder.absoluteAdapterPosition - 1
            )
        }

    }

    override fun onDoubleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        // This guard keeps the like one-shot: once isLiked is true, later double taps skip both
        // the callback and the animation.
        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onLikeMessage(
                adapter.messages[holder.absoluteAdapterPosition - 1]
            )
            adapter.messages[holder.absoluteAdapterPosition - 1].isLiked = true
            ChatFragment.messageLiked = true
            adapter.showLikeAnimation(
                holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo)
            )
        }
    }
}
