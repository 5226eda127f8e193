/*
 * Handles gestures on a SenderExpiryHolder row. While adapter.selectedIds is non-empty, a single
 * tap toggles the message's selection. Otherwise the first tap hands the message to onMediaAction,
 * then flags it isMediaDeleted and redraws the row. A double tap likes the message once and
 * animates ivLikeSender. Messages are looked up at adapter position minus one.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class MediaSenderTapListener(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.SenderExpiryHolder,
) : GestureClickListener() {
    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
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
        } else {
            if (!adapter.messages[holder.absoluteAdapterPosition - 1].isMediaDeleted) {
                (adapter.messagesFragment as MessageListener).onMediaAction(
                    adapter.messages[holder.absoluteAdapterPosition - 1],
                    holder.absoluteAdapterPosition - 1
                )
                // This is marked after the callback, so later single taps on the same entry never
                // call onMediaAction again; the row then shows it as viewed.
                adapter.messages[holder.absoluteAdapterPosition - 1].isMediaDeleted = true
                // notifyItemChanged takes the adapter position, not the list index, so nothing is
                // subtracted here: messages[4] is redrawn through position 5.
                adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    override fun onDoubleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        // onLikeMessage runs before isLiked is set, so during the callback the message still reads
        // as not liked.
        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onLikeMessage(
                adapter.messages[holder.absoluteAdapterPosition - 1]
            )
            adapter.messages[holder.absoluteAdapterPosition - 1].isLiked = true
            // This listener raises the shared ChatFragment flag but never lowers it.
            ChatFragment.messageLiked = true
            adapter.showLikeAnimation(
                holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender)
            )
        }
    }
}
