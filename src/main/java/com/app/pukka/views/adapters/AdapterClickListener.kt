/*
 * Routes a row click from one of several RecyclerView adapters to a handler chosen by the
 * clickType fixed at construction. Each branch casts the adapter and holder to the concrete types
 * it expects, reads the clicked row by the holder's position and calls back into the adapter's
 * fragment or changes its data. Branch 0 and the default branch share one timestamp in
 * ClickDebounce.lastClickTime, so a click in one list can suppress a click in the other for 500
 * ms.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.SearchListener

/**
 * clickType must match the adapter and holder passed in, because a mismatched pair throws
 * ClassCastException at the casts in that branch.
 */
class AdapterClickListener(val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder, val clickType: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Only the debounce check sets this; branches 1 to 3 never read it.
        var invalidClick = false
        when(clickType){
            0->{
                // These bare casts smart-cast adapter and holder for the rest of the branch.
                adapter as ChatsAdapter
                holder as ChatsAdapter.ChatViewHolder
                // Ignore clicks that follow the previous one within 500 ms
                if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                    invalidClick = true
                } else {
                    invalidClick = false
                    // The time is stored only for accepted clicks, so taps at 0, 300 and 600 ms
                    // accept the first and the third, since 600 - 0 is not under 500.
                    androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                }
                if (!invalidClick) {
                    (adapter.fragment as ChatsAdapter.ChatListener).onChatDeleted(adapter.chats[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition)
                }
            }
            1->{
                adapter as FiltersAdapter
                holder as FiltersAdapter.FilterViewHolder2
                // When every entry of moreOptions is already in options, they are all removed,
                // which collapses the list. For example, [a, b, c, d] with moreOptions [c, d]
                // becomes [a, b]. Otherwise options is left as is, and isOpen flips either way.
                adapter.filters[holder.absoluteAdapterPosition].options!!.apply {
                        if(adapter.filters[holder.absoluteAdapterPosition].options!!.containsAll(adapter.filters[holder.absoluteAdapterPosition].moreOptions!!))
                            this.removeAll(adapter.filters[holder.absoluteAdapterPosition].moreOptions!!.toList())
                    }
                    adapter.filters[holder.absoluteAdapterPosition].isOpen = !adapter.filters[holder.absoluteAdapterPosition].isOpen
                    // This rebinds every row, so the toggled filter redraws with its new option
                    // list.
                    adapter.notifyDataSetChanged()
            }
            2->{
                adapter as MessageAdapter
                holder as MessageAdapter.ReceiverVideoViewHolder
                // Rows are offset by one from messages, so row 3 reads messages[2]. The cast needs
                // likedBy to be an ArrayList at runtime.
                adapter.mMessagesFragment.showLikedBy(adapter.messages[holder.absoluteAdapterPosition-1].likedBy as ArrayList<SenderId>)
            }
            3->{
                adapter as MessageAdapter
                holder as MessageAdapter.SenderLocationViewHolder
                // This is the same offset lookup as branch 2, for another holder type.
                adapter.mMessagesFragment.showLikedBy(adapter.messages[holder.absoluteAdapterPosition-1].likedBy as ArrayList<SenderId>)
            }
            else->{
                // Any clickType outside 0 to 3 ends up here.
                adapter as UserSearchAdapter
                holder as UserSearchAdapter.UserViewHolder
                // Ignore clicks that follow the previous one within 500 ms
                if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                    invalidClick = true
                } else {
                    invalidClick = false
                    androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                }
                if (!invalidClick) {
                    (adapter.fragment as SearchListener).onUserSelected(adapter.users[holder.adapterPosition])
                }
            }
        }
    }
}
