/*
 * One View.OnClickListener shared by several list adapters. kind selects a branch, which casts
 * target and payload to an adapter and its view holder and then acts on the item at the holder's
 * absoluteAdapterPosition. Branches 1 and 6 share a 500 ms debounce kept in
 * ClickDebounce.lastClickTime, which BaseThemedActivity.onCreate may also refresh. Selection state
 * lives in the adapters, so the listener holds nothing besides its three constructor values.
 */
package com.app.pukka.views.activities

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.ClickDebounce
import androidx.recyclerview.widget.RecyclerView
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.views.adapters.EventListAdapter
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.OptionsAdapter
import com.app.pukka.views.adapters.StoriesAdapter
import com.app.pukka.views.adapters.StreamJoinsRequestAdapter
import com.app.pukka.views.interfaces.GroupMessageListener
import com.stripe.android.view.AddPaymentMethodListAdapter

/**
 * kind picks the branch. target and payload must match that branch's casts; every branch
 * reads payload even though it defaults to null.
 */
class ItemClickListener(private val kind: Int, private val target : Any, private val payload : Any? = null) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {

            // Restarts the app through the crash library, with the error activity as context and
            // the CaocConfig passed as payload.
            0 -> {
                (target as CustomErrorActivity).apply {
                    CustomActivityOnCrash.restartApplication(this, payload as CaocConfig)
                }
            }

            1 -> {
                // The lookup assumes the holder is bound, because absoluteAdapterPosition is
                // NO_POSITION (-1) while a holder is being removed.
                val holder = payload as EventListAdapter.EventViewHolder
                val adapter = target as EventListAdapter
                // Taps within 500 ms of the time stored in ClickDebounce.lastClickTime are ignored. An accepted tap
                // stores the current time, which branch 6 and BaseThemedActivity.onCreate also
                // read.
                if ((SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime) >= 500) {
                    ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    (adapter.listener as EventListAdapter.EventsListener).onEventClicked(
                        adapter.events[holder.absoluteAdapterPosition]
                    )
                }
            }

            // Acts only while some messages are selected, and then toggles isSelected on the
            // tapped message and reports its index. Message indexes are one less than adapter
            // positions, so holder position 5 maps to messages[4].
            2 -> {
                val holder = payload as MessageAdapter.ReceiverCallViewHolder
                val adapter = target as MessageAdapter
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageSelected(holder.absoluteAdapterPosition - 1)
                    } else {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageSelected(holder.absoluteAdapterPosition - 1)
                    }
                }
            }

            // Toggles selection the same way as kind 2. With nothing selected, a tap instead opens
            // the message through onMessageClick, so position 3 sends messages[2] with index 2.
            3 -> {
                val holder = payload as MessageAdapter.ReceiverLocationViewHolder
                val adapter = target as MessageAdapter
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageSelected(holder.absoluteAdapterPosition - 1)
                    } else {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageSelected(holder.absoluteAdapterPosition - 1)
                    }
                } else {
                    (adapter.mMessagesFragment as GroupMessageListener).onMessageClick(adapter.messages[holder.absoluteAdapterPosition - 1], holder.absoluteAdapterPosition - 1)
                }
            }

            // A tap on a selected option removes it; an unselected option is added only while
            // fewer than filterType are selected. With filterType 1 and one option chosen, tapping
            // another changes nothing until the first is cleared.
            4 -> {
                val rvAdapter = target as OptionsAdapter
                val viewHolder = payload as OptionsAdapter.OptionViewHolder
                if (rvAdapter.selectedOptions.contains(rvAdapter.visibleOptions[viewHolder.absoluteAdapterPosition])) {
                    rvAdapter.selectedOptions.remove(rvAdapter.visibleOptions[viewHolder.absoluteAdapterPosition])
                } else {
                    if (rvAdapter.selectedOptions.size < rvAdapter.filterType) {
                        rvAdapter.selectedOptions.add(rvAdapter.visibleOptions[viewHolder.absoluteAdapterPosition])
                    }
                }
                // The whole list is redrawn and the listener notified even when the tap changed
                // nothing.
                rvAdapter.notifyDataSetChanged()
                rvAdapter.listener.onFilterChanged()
            }

            5 -> {
                val storiesAdapter = target as StoriesAdapter
                // Only the position reaches the listener, not the story object.
                val viewHolder = payload as StoriesAdapter.StoriesViewHolder
                (storiesAdapter.listener as StoriesAdapter.StoriesListener).onStoryClicked(viewHolder.absoluteAdapterPosition)
            }

            6 -> {
                val adapter = target as StreamJoinsRequestAdapter
                val holder = payload as StreamJoinsRequestAdapter.StreamJoinsViewHolder
                // Shares the 500 ms window with kind 1, so a tap here within 500 ms of an accepted
                // event tap is also ignored.
                if ((SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime) >= 500) {
                    ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    // If either id level is null nothing is reported, yet the tap has already
                    // reset the debounce time.
                    adapter.joinrs[holder.absoluteAdapterPosition].get_id()?.get_id()
                        ?.let { (adapter.listener as StreamJoinsRequestAdapter.StreamRequestInterface).onRequestClicked(it) }
                }
            }

            else -> {
                // Kinds above 6, or negative ones, land here.
                AddPaymentMethodListAdapter.c(
                    target as AddPaymentMethodListAdapter,
                    payload as RecyclerView.ViewHolder,
                    v
                )
            }
        }
    }

}
