/*
 * Marks a message as selected on a long press in one of two message adapters, with the branch
 * picked by an integer type fixed at construction. Each branch sets isSelected on the message at
 * the holder's position minus one and reports that index through onMessageSelected. It then
 * returns true so the long press is consumed and no click follows.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.MessageAdapter as GroupMessageAdapter

class AdapterLongClickListener(
        private val adapter: RecyclerView.Adapter<*>,
        private val holder: RecyclerView.ViewHolder,
        private val type: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return when (type) {

            0 -> {
                adapter as GroupMessageAdapter
                holder as GroupMessageAdapter.ReceiverCallViewHolder

                // Unlike a tap in selection mode, a long press only ever sets isSelected to true,
                // so long-pressing a message that is already selected keeps it selected.
                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                // mMessagesFragment is called directly here, while the other branches cast
                // messagesFragment to MessageListener.
                adapter.mMessagesFragment.onMessageSelected(
                        holder.absoluteAdapterPosition - 1
                )
                true
            }
            1 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.ReceiverGiftHolder

                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelected(
                        holder.absoluteAdapterPosition - 1
                )
                true
            }
            2 -> {
                adapter as MessageAdapter
                holder as MessageAdapter.ReceiverTextHolder

                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelected(
                        holder.absoluteAdapterPosition - 1
                )
                true
            }
            else -> {

                adapter as MessageAdapter
                holder as MessageAdapter.SenderStoryTextHolder

                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelected(
                        holder.absoluteAdapterPosition - 1
                )
                true
            }
        }
    }
}
