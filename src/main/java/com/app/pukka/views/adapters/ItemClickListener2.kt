/*
 * Routes a RecyclerView row click to the behavior chosen by the kind passed at construction,
 * casting the owning adapter and holder to the concrete types that kind expects. A kind that does
 * not match the adapter throws ClassCastException at click time. Each branch reads the row's
 * absoluteAdapterPosition when the click happens, not a position captured at bind. It then updates
 * adapter state, calls back to the adapter's fragment, or both.
 */
package com.app.pukka.views.adapters

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.ClickDebounce
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener

class ItemClickListener2(private val owner: RecyclerView.Adapter<*>, private val holder: RecyclerView.ViewHolder, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Toggles the option at the clicked position in checkedOptions. A positive filterType
            // caps how many can be checked, so with filterType 2 and two options already checked,
            // clicking a third unchecked option changes nothing.
            0 -> (owner as FilterOptionAdapter).apply {
                val optionHolder = holder as FilterOptionAdapter.OptionViewHolder
                if (checkedOptions!!.contains(options!![optionHolder.absoluteAdapterPosition])) {
                    checkedOptions!!.remove(options!![optionHolder.absoluteAdapterPosition])
                } else {
                    if(filterType>0){
                        if(checkedOptions!!.size<filterType){
                            checkedOptions!!.add(options!![optionHolder.absoluteAdapterPosition])
                        }
                    }else{
                        // A filterType of zero or less sets no cap.
                        checkedOptions!!.add(options!![optionHolder.absoluteAdapterPosition])
                    }

                }
                // Posted to this thread's looper so the full rebind runs after onClick returns.
                Handler(Looper.myLooper()!!).post { notifyDataSetChanged() }
            }
            // Kinds 1 and 3 run the same code. messages is indexed one below the adapter position,
            // so adapter position 3 reads messages[2].
            1 -> (owner as MessageAdapter).apply {
                (mMessagesFragment as GroupMessageListener).notifyLikedBy(
                    messages[holder.absoluteAdapterPosition - 1].likedBy
                            as ArrayList<SenderId>
                )
            }
            2 -> (owner as MessageAdapter).apply {
                (mMessagesFragment as GroupMessageListener).onSenderClicked(
                    messages[holder.absoluteAdapterPosition - 1].senderId._id
                )
            }
            3 -> (owner as MessageAdapter).apply {
                (mMessagesFragment as GroupMessageListener).notifyLikedBy(
                    messages[holder.absoluteAdapterPosition - 1].likedBy
                            as ArrayList<SenderId>
                )
            }
            4 -> (owner as NavigationItemsAdapter).apply {
                // Ignore a click that comes within 500 ms of the last accepted one
                val isRepeatedClick: Boolean
                // The timestamp is shared through ClickDebounce and changes only on an accepted
                // click, so the 500 ms window counts from the last accepted click: accepted at
                // 1000, ignored at 1400, accepted at 1550.
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500L) {
                    isRepeatedClick = true
                } else {
                    ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    isRepeatedClick = false
                }
                if (!isRepeatedClick) {
                    // Titles are compared as resolved strings. Only the tips-and-advice row
                    // toggles its nested list in place; every other row is forwarded to the
                    // fragment by its title text.
                    if (fragment.requireContext().getString(titles[holder.absoluteAdapterPosition]) == fragment.requireContext().getString(R.string.st_tips_advice)) {
                        val isVisible = holder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).visibility == View.VISIBLE
                        // Hiding the list turns the label white and showing it uses
                        // colorPrimaryText, so the color follows the expanded state.
                        if (isVisible) {
                            holder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(ViewIds.tvFeature).setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.white
                                )
                            )
                        } else {
                            holder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(ViewIds.tvFeature).setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.colorPrimaryText
                                )
                            )
                        }
                    } else {
                        fragment.onItemClicked(fragment.requireContext().getString(titles[holder.absoluteAdapterPosition]))
                    }
                }
            }
            5 -> (owner as TopUpAdapter).apply {
                val eachHolder = holder as TopUpAdapter.TopUpViewHolder
                // Stores the new selectedPosition before the callback, then redraws every row.
                selectedPosition = holder.absoluteAdapterPosition
                (fragment as TopUpAdapter.TopUpListener).onCoinSelected(list!![holder.absoluteAdapterPosition])
                notifyDataSetChanged()
            }
            6 -> (owner as com.nortemex.views.adapters.MessageAdapter).apply {
                // A non-empty selectedIds means selection mode: a click toggles the message's
                // isSelected and reports its index, but a message that is still sending is left as
                // is. Outside selection mode the click opens the message.
                if (selectedIds.isNotEmpty()) {
                    if (!messages[holder.absoluteAdapterPosition - 1].isSending) {
                        if (messages[holder.absoluteAdapterPosition - 1].isSelected) {
                            messages[holder.absoluteAdapterPosition - 1].isSelected = false
                            (messagesFragment as MessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                        } else {
                            messages[holder.absoluteAdapterPosition - 1].isSelected = true
                            (messagesFragment as MessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                        }
                    }
                } else {
                    (messagesFragment as MessageListener).onMessageClicked(messages[holder.absoluteAdapterPosition - 1],
                        holder.absoluteAdapterPosition - 1)
                }
            }
            else -> (owner as com.nortemex.views.adapters.MessageAdapter).apply {
                // Unlike kind 6, this toggle has no isSending check, and a click outside selection
                // mode does nothing.
                if (selectedIds.isNotEmpty()) {
                    if (messages[holder.absoluteAdapterPosition - 1].isSelected) {
                        messages[holder.absoluteAdapterPosition - 1].isSelected = false
                        (messagesFragment as MessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                    } else {
                        messages[holder.absoluteAdapterPosition - 1].isSelected = true
                        (messagesFragment as MessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                    }

                }
            }
        }
    }
}
