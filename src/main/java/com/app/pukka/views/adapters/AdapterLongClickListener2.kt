/*
 * Handles long presses on message rows from two different adapters, the one imported as
 * MessageAdapter and the one aliased GroupMessageAdapter, and chooses the branch by clickType.
 * Each branch marks the message at adapter position minus one as selected and passes that index to
 * the fragment's onMessageSelected, so position 3 selects messages[2].
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.MessageAdapter as GroupMessageAdapter

class AdapterLongClickListener2(
    private val adapter: RecyclerView.Adapter<*>,
    private val viewHolder: RecyclerView.ViewHolder,
    private val clickType: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        // Returning false for a holder with no current position leaves the press unconsumed before
        // any list is indexed.
        if (viewHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return false

        when (clickType) {
            0 -> {
                adapter as GroupMessageAdapter
                viewHolder as GroupMessageAdapter.ReceiverLocationViewHolder
                adapter.messages[viewHolder.absoluteAdapterPosition - 1].isSelected = true
                adapter.mMessagesFragment.onMessageSelected(
                    viewHolder.absoluteAdapterPosition - 1
                )
            }
            1 -> {
                val adapter = adapter as MessageAdapter
                val viewHolder = viewHolder as MessageAdapter.ReceiverStoryTextHolder

                // A message that is still sending is not selected, yet the method still returns
                // true and consumes the press.
                if (!adapter.messages[viewHolder.absoluteAdapterPosition - 1].isSending)
                {
                    adapter.messages[viewHolder.absoluteAdapterPosition - 1].isSelected = true
                    (adapter.messagesFragment as MessageListener).onMessageSelected(viewHolder.absoluteAdapterPosition - 1)
                }

            }
            else -> {
                adapter as MessageAdapter
                viewHolder as MessageAdapter.SenderLocationHolder
                adapter.messages[viewHolder.absoluteAdapterPosition - 1].isSelected = true
                (adapter.messagesFragment as MessageListener).onMessageSelected(
                    viewHolder.absoluteAdapterPosition - 1
                )
            }
        }
        return true
    }
}
