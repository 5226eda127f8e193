/*
 * Handles taps on a sender text message row. A double tap likes the message, and a single tap
 * toggles its selection while selection mode is active. Each row's adapter position is one ahead
 * of its index in messages, so position 5 reads messages[4].
 */
package com.app.pukka.views.adapters

import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.utils.GestureClickListener

class MessageGestureHandler(
    private val adapter: MessageAdapter,
    private val viewHolder: MessageAdapter.SenderTextViewHolder
) : GestureClickListener() {
    override fun onDoubleTap() {
        val messages = adapter.messages
        // Likes only a message not yet liked, and only for a premium user; missing user data
        // counts as not premium. The shared ChatFragment3.messageLiked flag is set before the like
        // is drawn.
        if (!messages[viewHolder.absoluteAdapterPosition - 1].isLiked) {
            if (adapter.preferences.getUserData()?.user?.isPremium == true) {
                adapter.mMessagesFragment.onMessageLiked(
                    messages[viewHolder.absoluteAdapterPosition - 1]
                )
                ChatFragment3.messageLiked = true
                adapter.likeMessage(
                    viewHolder.itemView.findViewById(
                        ViewIds.ivLikeSender
                    ),
                    viewHolder.itemView.findViewById(
                        ViewIds.tvLikeCountSender
                    ),
                    viewHolder.absoluteAdapterPosition - 1
                )
            }
        }
    }

    override fun onSingleTap() {
        // Single taps do nothing unless some messages are already selected.
        if (adapter.selectedIds.isNotEmpty()) {
            val messages = adapter.messages
            if (messages[viewHolder.absoluteAdapterPosition - 1].isSelected) {
                messages[viewHolder.absoluteAdapterPosition - 1].isSelected = false
                adapter.mMessagesFragment.onMessageSelectionChanged(
                    viewHolder.absoluteAdapterPosition - 1
                )
            } else {
                messages[viewHolder.absoluteAdapterPosition - 1].isSelected = true
                adapter.mMessagesFragment.onMessageSelectionChanged(
                    viewHolder.absoluteAdapterPosition - 1
                )
            }
        }
    }
}
