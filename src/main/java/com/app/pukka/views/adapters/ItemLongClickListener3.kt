/*
 * Starts message selection on a long press. Kind 0 expects a MessageAdapter with a
 * SenderExpiryViewHolder; any other kind expects a com.nortemex MessageAdapter with a
 * SenderStoryGifHolder, and a mismatch throws ClassCastException.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class ItemLongClickListener3(private val owner: RecyclerView.Adapter<*>, private val holder: RecyclerView.ViewHolder, val kind: Int) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        return when (kind) {
            0 -> (owner as MessageAdapter).run {
                val expiryHolder = holder as MessageAdapter.SenderExpiryViewHolder
                // Marks the message at adapter position minus one as selected, setting it rather
                // than toggling, and reports that index.
                messages[expiryHolder.absoluteAdapterPosition - 1].isSelected = true
                mMessagesFragment.onSelectionChanged(expiryHolder.absoluteAdapterPosition - 1)
                // Returning true consumes the long press, so no click is delivered for it.
                return true
            }
            else -> return (owner as com.nortemex.views.adapters.MessageAdapter).run {
                val storyGifHolder = holder as com.nortemex.views.adapters.MessageAdapter.SenderStoryGifHolder
                messages[storyGifHolder.absoluteAdapterPosition - 1].isSelected = true
                (messagesFragment as MessageListener).onSelectionChanged(storyGifHolder.absoluteAdapterPosition - 1)
                return true
            }
        }
    }
}
