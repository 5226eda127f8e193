/*
 * Turns a long press on a message row into selection. The branch chosen by kind casts adapter and
 * viewHolder to a specific message adapter and holder, marks the message one below the adapter
 * position as selected and reports that index to the fragment. Every branch returns true, which
 * consumes the long press so the view does not also deliver a click for it.
 */
package com.app.pukka.views.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.MessageListener

class ItemLongClickListener2(val adapter: RecyclerView.Adapter<*>,
                             val viewHolder: RecyclerView.ViewHolder, val kind: Int): View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        when (kind) {
            0 -> {
                (adapter as MessageAdapter).let { messageAdapter ->
                    (viewHolder as MessageAdapter.ReceiverImageViewHolder).run {
                        // Only kind 0 skips messages that are still sending; the other kinds
                        // select unconditionally.
                        if (!messageAdapter.messages[absoluteAdapterPosition - 1].isSending) {
                            // A long press only sets isSelected and never clears it; clearing
                            // happens through taps in ItemClickListener while selectedIds is
                            // non-empty.
                            messageAdapter.messages[absoluteAdapterPosition - 1].isSelected = true
                            messageAdapter.mMessagesFragment.onSelectionChanged(absoluteAdapterPosition - 1)
                        }
                    }
                }

                return true
            }

            1 -> {
                (adapter as com.nortemex.views.adapters.MessageAdapter).let { messageAdapter ->
                    (viewHolder as com.nortemex.views.adapters.MessageAdapter.ReceiverLocationHolder).run {
                        messageAdapter.messages[absoluteAdapterPosition - 1].isSelected = true
                        (messageAdapter.messagesFragment as MessageListener).onSelectionChanged(absoluteAdapterPosition - 1)
                    }
                }

                return true
            }

            else -> {
                (adapter as com.nortemex.views.adapters.MessageAdapter).let { messageAdapter ->
                    (viewHolder as com.nortemex.views.adapters.MessageAdapter.SenderGifHolder).run {
                        messageAdapter.messages[absoluteAdapterPosition - 1].isSelected = true
                        (messageAdapter.messagesFragment as MessageListener).onSelectionChanged(absoluteAdapterPosition - 1)
                    }
                }

                return true
            }
        }
    }
}
