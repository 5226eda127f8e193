/*
 * Handles long presses on message rows for two different MessageAdapter classes, using kind to
 * pick which adapter and view holder types to cast to. Each branch maps the holder's adapter
 * position p to messages[p-1], so position 3 selects messages[2]. The branch marks that message
 * selected and tells the owning fragment about that same index. Kinds 0 and 2 leave a message
 * alone while its isSending flag is set, and kinds 1 and the fallback select it regardless.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class LongClickHandler(val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder, val kind: Int) : View.OnLongClickListener{

    override fun onLongClick(view: View): Boolean {
        // A holder no longer bound to the adapter reports NO_POSITION, and returning false leaves
        // the long press unconsumed.
        if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false
        // The casts in each branch throw ClassCastException if kind does not match the real
        // adapter and holder types.
        when(kind){
            0 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.ReceiverVideoViewHolder
                if(!adapter.messages[holder.absoluteAdapterPosition-1].isSending){
                    adapter.messages[holder.absoluteAdapterPosition-1].isSelected =true
                    adapter.mMessagesFragment.onMessageSelected(holder.absoluteAdapterPosition-1)
                }
            }
            1 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.SenderLocationViewHolder
                adapter.messages[holder.absoluteAdapterPosition-1].isSelected =true
                adapter.mMessagesFragment.onMessageSelected(holder.absoluteAdapterPosition-1)
            }
            2 -> {
                // Kind 2 and every other value use the adapter class from the com.nortemex
                // package, which reaches the fragment through messagesFragment cast to
                // MessageListener.
                adapter as com.nortemex.views.adapters.MessageAdapter
                holder as com.nortemex.views.adapters.MessageAdapter.ReceiverImageHolder
                if(!adapter.messages[holder.absoluteAdapterPosition-1].isSending){
                    adapter.messages[holder.absoluteAdapterPosition-1].isSelected =true
                    (adapter.messagesFragment as MessageListener).onMessageSelected(holder.absoluteAdapterPosition-1)
                }
            }
            else -> {
                adapter as com.nortemex.views.adapters.MessageAdapter
                holder as com.nortemex.views.adapters.MessageAdapter.SenderExpiryHolder
                adapter.messages[holder.absoluteAdapterPosition-1].isSelected =true
                (adapter.messagesFragment as MessageListener).onMessageSelected(holder.absoluteAdapterPosition-1)
            }
        }
        // The press is consumed even when a message still sending was left unselected.
        return true
    }
}
