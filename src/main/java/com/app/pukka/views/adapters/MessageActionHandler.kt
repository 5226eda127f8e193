/*
 * Handles double and single taps on a sender image row of MessageAdapter, reading and changing the
 * adapter's messages list and reporting to its mMessagesFragment. The message index is the
 * holder's adapter position minus one in every case, so adapter row 1 maps to messages[0].
 */
package com.app.pukka.views.adapters

import android.widget.ImageView
import android.widget.TextView
import com.app.pukka.ViewIds.ivLikeSenderImg
import com.app.pukka.ViewIds.tvLikeCountSenderImage
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.utils.GestureClickListener

class MessageActionHandler(val owner: MessageAdapter, val holder: MessageAdapter.SenderImageViewHolder) :
    GestureClickListener() {

    /**
     * A like happens only for a message not yet liked and a user whose stored data marks them
     * premium; otherwise the double tap does nothing.
     */
    override fun onDoubleTap() {
        if (!owner.messages[holder.absoluteAdapterPosition - 1].isLiked) {
            if (owner.preferences.getUserData()
                    ?.user?.isPremium == true
            ) {
                // The fragment is told before the message is flagged, so at this call the message
                // still has isLiked false.
                owner.mMessagesFragment.onMessageLiked(
                    owner.messages[holder.absoluteAdapterPosition - 1]
                )
                owner.messages[holder.absoluteAdapterPosition - 1].apply {
                    isLiked = true
                }
                // Set through the class rather than an instance, so the flag is shared by all
                // ChatFragment3 instances.
                ChatFragment3.messageLiked = true
                // Updates this row's like icon and count views for the same message index.
                owner.likeMessage(
                    holder.itemView.findViewById<ImageView>(ivLikeSenderImg),
                    holder.itemView.findViewById<TextView>(tvLikeCountSenderImage),
                    holder.absoluteAdapterPosition - 1
                )
            }
        }
    }

    /**
     * While a selection is active, a single tap toggles this message's selection. With nothing
     * selected, it is handled as a click on the message.
     */
    override fun onSingleTap() {
        // Both branches flip isSelected first and then report the same index, so the fragment
        // reads the new state.
        if (owner.selectedIds.isNotEmpty()) {
            if (owner.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                owner.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                owner.mMessagesFragment.onGroupMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
            } else {
                owner.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                owner.mMessagesFragment.onGroupMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
            }
        } else {
            owner.mMessagesFragment.onMessageClicked(
                owner.messages[holder.absoluteAdapterPosition - 1], holder.absoluteAdapterPosition - 1
            )
        }
    }

}
