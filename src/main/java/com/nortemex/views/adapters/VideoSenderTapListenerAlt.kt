/*
 * Handles gestures on a SenderStoryTextHolder row. Outside selection mode, a single tap forwards
 * the message and its list index to onMediaAction; with any id in adapter.selectedIds, it toggles
 * isSelected instead. A double tap likes the message once and plays the animation on
 * ivLikeSenderVideo. All lookups use adapter position minus one.
 */
package com.nortemex.views.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.GestureClickListener

class VideoSenderTapListenerAlt(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.SenderStoryTextHolder
) : GestureClickListener() {
    override fun onSingleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        // selectedIds decides the mode. It is only read here, and the toggle below does not change
        // it directly.
        if (adapter.selectedIds.isNotEmpty()){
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
        }else{
            (adapter.messagesFragment as MessageListener).onMediaAction(adapter.messages[holder.absoluteAdapterPosition - 1], holder.absoluteAdapterPosition - 1)
        }

    }

    override fun onDoubleTap() {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isLiked) {
            (adapter.messagesFragment as MessageListener).onLikeMessage(
                adapter.messages[holder.absoluteAdapterPosition - 1]
            )
            adapter.messages[holder.absoluteAdapterPosition - 1].isLiked = true
            ChatFragment.messageLiked = true
            // The animation plays only on the first like, because it sits inside the isLiked
            // guard.
            adapter.showLikeAnimation(
                holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo)
            )
        }
    }
}
