/*
 * Serves several click targets from one View.OnClickListener. caseIndex picks the branch, host is
 * cast to an activity or adapter, and payload to the matching view holder. Branches end the app
 * from an error screen, forward a debounced favourite click, pass message actions to a listener,
 * select a subscription plan or toggle message selection. In the message adapter branches, adapter
 * row n maps to messages[n - 1].
 */
package com.app.pukka.views.activities

import android.os.Process
import android.os.SystemClock
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.c
import androidx.compose.runtime.ClickDebounce
import com.android.billingclient.api.ProductDetails
import com.app.pukka.views.adapters.FavouritreAdapter
import com.app.pukka.views.adapters.SubscriptionPlansAdapter
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener

class SwitchingClickListener(private val caseIndex: Int, private val host: Any, private val payload: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            // Finishes the activity, then ends the process; no code after these calls runs.
            0 -> {
                (host as CustomErrorActivity).finish()
                Process.killProcess(Process.myPid())
                System.exit(10)
            }
            1 -> {
                val adapter = host as FavouritreAdapter
                val holder = payload as FavouritreAdapter.FavouritreViewHolder
                // ClickDebounce.lastClickTime is shared by every user of that field. If the last
                // accepted click was at 1000 ms, a click at 1400 is dropped and one at 1500 goes
                // through.
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                (adapter.fragment as FavouritreAdapter.FavouritreListener).onFavouriteClick(
                    adapter.users.get(holder.getAdapterPosition())
                )
            }
            2 -> {
                val adapter = host as com.app.pukka.views.adapters.MessageAdapter
                val holder = payload as com.app.pukka.views.adapters.MessageAdapter.ReceiverExpiryViewHolder
                // Row 1 maps to messages[0], so the row being bound decides which message is
                // passed on.
                val listener = adapter.mMessagesFragment as GroupMessageListener
                // Hands the message at this position to the group listener
                c.showLikedBy(
                    adapter.messages.get(holder.getAbsoluteAdapterPosition() - 1),
                    "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                    listener
                )
            }
            3 -> {
                // Hands the id of the clicked message's sender to the group listener.
                val adapter = host as com.app.pukka.views.adapters.MessageAdapter
                val holder = payload as com.app.pukka.views.adapters.MessageAdapter.SenderVideoViewHolder
                (adapter.mMessagesFragment as GroupMessageListener).onSenderClick(
                    adapter.messages.get(holder.getAbsoluteAdapterPosition() - 1).senderId
                        ._id
                )
            }
            4 -> {
                // The selected position is stored before the plan is reported to the context,
                // which must implement PlanClickListener or the cast throws.
                val adapter = host as SubscriptionPlansAdapter?
                val holder = payload as SubscriptionPlansAdapter.RecyclerViewHolders?
                adapter!!.selectedPosition = holder!!.getAbsoluteAdapterPosition()
                ((adapter.context as SubscriptionPlansAdapter.PlanClickListener?)!!).onPlanClick(
                    adapter.items.get(holder.getAbsoluteAdapterPosition()) as ProductDetails
                )
                // Rebinds every row so each one redraws against the new selectedPosition.
                adapter.notifyDataSetChanged()
            }
            else -> {
                // Toggling happens only while selectedIds is non-empty; outside selection mode
                // this click does nothing.
                val adapter = host as com.nortemex.views.adapters.MessageAdapter
                val textHolder = payload as com.nortemex.views.adapters.MessageAdapter.ReceiverTextHolder
                if (!adapter.selectedIds.isEmpty()) {
                    // Flips isSelected on the message and reports its index in messages, not its
                    // adapter row, to the listener.
                    if (adapter.messages.get(textHolder.getAbsoluteAdapterPosition() - 1)
                            .isSelected
                    ) {
                        adapter.messages.get(textHolder.getAbsoluteAdapterPosition() - 1)
                            .isSelected = false
                        (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(
                            textHolder.getAbsoluteAdapterPosition() - 1
                        )
                    } else {
                        adapter.messages.get(textHolder.getAbsoluteAdapterPosition() - 1)
                            .isSelected = true
                        (adapter.messagesFragment as MessageListener).onMessageSelectionChanged(
                            textHolder.getAbsoluteAdapterPosition() - 1
                        )
                    }
                }
            }
        }
    }
}
