/*
 * Routes a row tap to one of several adapters and callbacks by an integer action code, so one
 * View.OnClickListener class serves several lists. Each branch casts the untyped target and
 * argument to the adapter and view holder its code expects, and a mismatched pair throws
 * ClassCastException only when the row is tapped. Every branch reads the holder's adapter position
 * at click time, not when the listener is built. Codes 4 and 5 share one debounce timestamp.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.interfaces.SearchListener

/**
 * Any action outside 0 to 6 falls to the else branch, so a new code needs its own branch or it is
 * handled as the nortemex MessageAdapter case.
 */
class ItemClickListener(val action: Int, val target: Any, val argument: Any): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (target as CreateGroupsUsersListAdapter).let { adapter ->
                    (argument as CreateGroupsUsersListAdapter.ShareHolder).run {
                        // Flips the flag in place, so onUserChecked receives the same user object
                        // already holding the new state, plus the row's checkbox.
                        adapter.users[absoluteAdapterPosition].isChecked = !adapter.users[absoluteAdapterPosition].isChecked
                        (adapter.fragment as CreateGroupsUsersListAdapter.CreateGroupsListener).onUserChecked(
                            adapter.users[absoluteAdapterPosition], itemView.findViewById<AppCompatCheckBox>(
                                ViewIds.cbCheck)
                        )
                        // Rebinds every row, not just this one, so all checkboxes are redrawn from
                        // users.
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            1 -> {
                (target as MessageAdapter).let { adapter ->
                    (argument as MessageAdapter.ReceiverImageViewHolder).run {
                        // A non-empty selectedIds means selection mode, in which a tap toggles the
                        // message's isSelected flag instead of opening it; selectedIds itself is
                        // not changed in this method.
                        if (adapter.selectedIds.isNotEmpty()) {
                            // Messages are indexed one below the adapter position: the row at
                            // adapter position 3 is messages[2], and 2 is the index reported to
                            // the listener.
                            if (adapter.messages[absoluteAdapterPosition - 1].isSelected) {
                                adapter.messages[absoluteAdapterPosition - 1].isSelected = false
                                (adapter.mMessagesFragment as GroupMessageListener).onSelectionChanged(absoluteAdapterPosition - 1)
                            } else {
                                adapter.messages[absoluteAdapterPosition - 1].isSelected = true
                                (adapter.mMessagesFragment as GroupMessageListener).onSelectionChanged(absoluteAdapterPosition - 1)
                            }
                        } else {
                            (adapter.mMessagesFragment as GroupMessageListener).onMessageClick(adapter.messages[absoluteAdapterPosition - 1], absoluteAdapterPosition - 1)
                        }
                    }
                }
            }

            2 -> {
                (target as MessageAdapter).let { adapter ->
                    (argument as MessageAdapter.SenderExpiryViewHolder).run {
                        val listener = adapter.mMessagesFragment as GroupMessageListener
                        androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(adapter.messages[absoluteAdapterPosition - 1], "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }", listener)
                    }
                }
            }

            3 -> {
                (target as LikesAdapter).let { adapter ->
                    (argument as LikesAdapter.LikeViewHolder).run {
                        (adapter.hostFragment as LikesAdapter.LikesListener).onLikeItemClick(
                            adapter.likes[absoluteAdapterPosition],
                            absoluteAdapterPosition
                        )
                    }
                }
            }

            4 -> {
                (target as LocationSearchAdapter).let { adapter ->
                    (argument as LocationSearchAdapter.LocationViewHolder).run {
                        // Ignore a click that follows the previous one within 500 ms
                        var isDoubleClick = false
                        // lastClickTime is held in ClickDebounce, not in this listener, so it is
                        // shared with branch 5 and with any other code that sets it. It is updated
                        // only when a tap is accepted: after an accepted tap at 1000 ms, a tap at
                        // 1300 ms is dropped (300 < 500) and one at 1600 ms goes through (600 ≥
                        // 500).
                        if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                            isDoubleClick = true
                        } else {
                            androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                        }
                        if (!isDoubleClick) {
                            (adapter.fragment as SearchListener).onPredictionSelected(
                                adapter.predictions[adapterPosition]
                            )
                        }
                    }
                }
            }

            5 -> {
                (target as StreamGiftAdapter).let { adapter ->
                    (argument as StreamGiftAdapter.ViewerViewHolder).run {
                        // Ignore a click that follows the previous one within 500 ms
                        var isDoubleClick = false
                        // Same check against the same shared timestamp, so a location pick
                        // followed within 500 ms by a viewer pick drops the viewer pick.
                        if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                            isDoubleClick = true
                        } else {
                            androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                        }
                        if (!isDoubleClick) {
                            (adapter.fragment as ViewersStreamAdapter.ViewersStreamListener).onViewerSelected(
                                adapter.items[absoluteAdapterPosition].userId._id)
                        }
                    }
                }
            }

            6 -> {
                (target as com.giphy.sdk.ui.universallist.u).let { viewHolder ->
                    (argument as com.giphy.sdk.ui.universallist.f).let { adapter ->
                        viewHolder.bindingAdapterPosition.let { position ->
                            if (position > RecyclerView.NO_POSITION) {
                                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the
                                // holder has no current position, for example while it is being
                                // removed, so the guard skips that case instead of passing -1 to
                                // getItem.
                                adapter.h_3.invoke(adapter.getItem(position))
                            }
                        }
                    }
                }
            }

            else -> {
                (target as com.nortemex.views.adapters.MessageAdapter).let { adapter ->
                    (argument as com.nortemex.views.adapters.MessageAdapter.ReceiverStoryGifHolder).run {
                        // Same selection toggle as branch 1, but on the nortemex MessageAdapter,
                        // with its fragment reached through messagesFragment and cast to
                        // MessageListener.
                        if (adapter.selectedIds.isNotEmpty()) {
                            if (adapter.messages[absoluteAdapterPosition - 1].isSelected) {
                                adapter.messages[absoluteAdapterPosition - 1].isSelected = false
                                (adapter.messagesFragment as MessageListener).onSelectionChanged(absoluteAdapterPosition - 1)
                            } else {
                                adapter.messages[absoluteAdapterPosition - 1].isSelected = true
                                (adapter.messagesFragment as MessageListener).onSelectionChanged(absoluteAdapterPosition - 1)
                            }
                        } else {
                            (adapter.messagesFragment as MessageListener).onMessageClick(adapter.messages[absoluteAdapterPosition - 1], absoluteAdapterPosition - 1)
                        }
                    }
                }
            }
        }
    }
}
