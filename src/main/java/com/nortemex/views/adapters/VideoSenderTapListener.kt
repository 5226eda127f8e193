/*
 * Handles gestures on a SenderGiftHolder row. A single tap toggles the message's selection only
 * while adapter.selectedIds is non-empty and does nothing otherwise. A double tap likes the
 * message once, raises ChatFragment.messageLiked and plays the like animation on ivLikeSender.
 * Messages are indexed at the adapter position minus one.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class VideoSenderTapListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.SenderGiftHolder
) : GestureClickListener() {
    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        // There is no else branch, so with no selection active a single tap here opens nothing,
        // unlike the image and media listeners.
        if (adapter.selectedIds.isNotEmpty()) {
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
        }
    }

    override fun onDoubleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onLikeMessage(
                adapter.messages[holder.absoluteAdapterPosition - 1]
            )
            // This is set after onLikeMessage, so the callback sees the message as not yet liked.
            adapter.messages[holder.absoluteAdapterPosition - 1].isLiked = true
            ChatFragment.messageLiked = true
            adapter.showLikeAnimation(
                holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender)
            )
        }
    }
}
