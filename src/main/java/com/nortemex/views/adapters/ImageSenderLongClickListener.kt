/*
 * A long press on a SenderGifHolder row sets the message at adapter position minus one to selected
 * and notifies the fragment through onSelectionChanged. Unlike a tap, it never clears the
 * selection, and returning true consumes the press.
 */
package com.nortemex.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class ImageSenderLongClickListener(private val adapter: MessageAdapter,
                                   private val holder: MessageAdapter.SenderGifHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false
        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
        (adapter.messagesFragment as MessageListener).onSelectionChanged(
            holder.absoluteAdapterPosition - 1
        )
        return true
    }
    
}
