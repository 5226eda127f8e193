/*
 * A long press on a ReceiverGifHolder row sets its message, at adapter position minus one, to
 * selected and notifies the fragment. It never deselects.
 */
package com.nortemex.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class TextSenderLongClickListener(private val adapter: MessageAdapter,
                                   private val holder: MessageAdapter.ReceiverGifHolder) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false
        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
        (adapter.messagesFragment as MessageListener).onSelectionChanged(
            holder.absoluteAdapterPosition - 1
        )
        // True marks the long press as consumed; the NO_POSITION case returns false instead.
        return true
    }
}
