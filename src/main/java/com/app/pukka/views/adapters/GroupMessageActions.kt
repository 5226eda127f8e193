/*
 * Handles double and single taps on a message row of MessageAdapter. Rows sit one position after
 * their message, so every lookup uses absoluteAdapterPosition - 1; adapter position 3 reads
 * messages[2]. A double tap likes the message through both the fragment and the adapter and sets a
 * static flag on ChatFragment3. A single tap toggles the message's selection, but only while
 * selectedIds is non-empty.
 */
package com.app.pukka.views.adapters

import android.widget.ImageView
import android.widget.TextView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.utils.GestureClickListener

class GroupMessageActions(
    private val adapter: MessageAdapter, private val holder: MessageAdapter.SenderTextViewHolder
) : GestureClickListener() {
    override fun onDoubleTap() {
        val message = adapter.messages[holder.absoluteAdapterPosition - 1]
        // A like happens only for a message not yet liked and a premium user. Missing user data
        // counts as not premium.
        if (!message.isLiked && adapter.preferences.getUserData()?.user?.isPremium == true)  {
                adapter.mMessagesFragment.onMessageLiked(adapter.messages[holder.absoluteAdapterPosition-1])
                // Static, so it is shared by every ChatFragment3 instance; this class only ever
                // sets it to true.
                ChatFragment3.messageLiked = true
                // Views are looked up on this holder's own item, so the like state changes on the
                // row that was tapped.
                val ivLike =
                    holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender)
                val tvLikeCount =
                    holder.itemView.findViewById<TextView>(ViewIds.tvLikeCountSender)
                adapter.likeMessage(
                    ivLike, tvLikeCount, holder.absoluteAdapterPosition-1
                )
        }
    }

    override fun onSingleTap() {
        // While selectedIds is empty a single tap does nothing, so a first selection has to start
        // elsewhere.
        if (adapter.selectedIds.isNotEmpty()) {
            if ((adapter.messages[holder.absoluteAdapterPosition - 1]).isSelected) {
                (adapter.messages[holder.absoluteAdapterPosition - 1]).isSelected =
                    false
                // The flag is written before this callback in both branches, so the message
                // already holds its new state when the fragment is notified.
                adapter.mMessagesFragment.onMessageSelectionChanged(
                    holder.absoluteAdapterPosition-1
                )
            } else {
                (adapter.messages[holder.absoluteAdapterPosition - 1]).isSelected =
                    true
                adapter.mMessagesFragment.onMessageSelectionChanged(
                    holder.absoluteAdapterPosition-1
                )
            }
        }
    }
}
