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
 * position picks the branch. clickedItem and item2 must match that branch's casts; every branch
 * reads item2 even though it defaults to null.
 */
class ItemClickListener(private val position: Int, private val clickedItem : Any, private val item2 : Any? = null) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (position) {

            0 -> {
                (clickedItem as CustomErrorActivity).apply {
                    CustomActivityOnCrash.restartApplication(this, item2 as CaocConfig)
                }
            }

            1 -> {
                val holder = item2 as EventListAdapter.EventViewHolder
                val adapter = clickedItem as EventListAdapter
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

            2 -> {
                val holder = item2 as MessageAdapter.ReceiverCallViewHolder
                val adapter = clickedItem as MessageAdapter
                // Taps only toggle selection while some message is already selected. With none
                // selected this branch does nothing, while branch 3 opens the message.
                if (adapter.selectedIds.isNotEmpty()) {
                    // Adapter positions are one ahead of messages, so adapter position 3 is
                    // messages[2].
                    if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageSelected(holder.absoluteAdapterPosition - 1)
                    } else {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageSelected(holder.absoluteAdapterPosition - 1)
                    }
                }
            }

            3 -> {
                val holder = item2 as MessageAdapter.ReceiverLocationViewHolder
                val adapter = clickedItem as MessageAdapter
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

            4 -> {
                val rvAdapter = clickedItem as OptionsAdapter
                val viewHolder = item2 as OptionsAdapter.OptionViewHolder
                // A selected option is removed. An unselected one is added only while fewer than
                // filterType are selected; with filterType 3, a fourth pick is ignored. Both cases
                // redraw the whole list and notify the listener.
                if (rvAdapter.selectedOptions.contains(rvAdapter.visibleOptions[viewHolder.absoluteAdapterPosition])) {
                    rvAdapter.selectedOptions.remove(rvAdapter.visibleOptions[viewHolder.absoluteAdapterPosition])
                } else {
                    if (rvAdapter.selectedOptions.size < rvAdapter.filterType) {
                        rvAdapter.selectedOptions.add(rvAdapter.visibleOptions[viewHolder.absoluteAdapterPosition])
                    }
                }
                rvAdapter.notifyDataSetChanged()
                rvAdapter.listener.onFilterChanged()
            }

            5 -> {
                val storiesAdapter = clickedItem as StoriesAdapter
                val viewHolder = item2 as StoriesAdapter.StoriesViewHolder
                (storiesAdapter.listener as StoriesAdapter.StoriesListener).onStoryClicked(viewHolder.absoluteAdapterPosition)
            }

            6 -> {
                val adapter = clickedItem as StreamJoinsRequestAdapter
                val holder = item2 as StreamJoinsRequestAdapter.StreamJoinsViewHolder
                if ((SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime) >= 500) {
                    ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    // Nothing is reported if either id is null.
                    adapter.joinrs[holder.absoluteAdapterPosition].get_id()?.get_id()
                        ?.let { (adapter.listener as StreamJoinsRequestAdapter.StreamRequestInterface).onRequestClicked(it) }
                }
            }

            else -> {
                // Positions above 6, or negative ones, land here.
                AddPaymentMethodListAdapter.c(
                    clickedItem as AddPaymentMethodListAdapter,
                    item2 as RecyclerView.ViewHolder,
                    v
                )
            }
        }
    }

}
