/*
 * Handles gestures on a SenderImageHolder row. While adapter.selectedIds is non-empty, a single
 * tap toggles isSelected; otherwise it passes the message and its list index to onMediaAction. A
 * double tap likes the message once and plays the like animation on the row's ivLikeSenderImg
 * view. Every path maps the holder's adapter position to messages by subtracting one.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class ImageSenderTapListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.SenderImageHolder
) : GestureClickListener() {
    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if (adapter.selectedIds.isNotEmpty()) {
            // Example: at adapter position 3 the tap reads messages[2] and reports index 2, not 3,
            // to onSelectionChanged.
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
        // This check makes the like one-way: a second double tap finds isLiked true and does
        // nothing, and no gesture here clears it.
        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onLikeMessage(
                adapter.messages[holder.absoluteAdapterPosition - 1]
            )
            adapter.messages[holder.absoluteAdapterPosition - 1].isLiked = true
            // This listener only ever sets the shared ChatFragment flag to true.
            ChatFragment.messageLiked = true
            adapter.showLikeAnimation(
                holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderImg)
            )
        }
    }
}
