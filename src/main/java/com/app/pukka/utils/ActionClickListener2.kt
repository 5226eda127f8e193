/*
 * Routes clicks from many different views through one View.OnClickListener, choosing the behavior
 * by the integer actionType. Because callback and holder are typed Any?, each branch casts them to
 * the adapter, dialog or holder types it expects, so whoever builds the listener must pass objects
 * that match the actionType or the cast throws when the view is tapped. Several branches read the
 * holder's position at click time rather than at bind time, so the item used is wherever the row
 * sits when tapped. Any actionType outside 0 to 10 goes to ChallengeActivity.z together with the
 * tapped view.
 */
package com.app.pukka.utils

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.ClickDebounce
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.views.adapters.ColorsAdapter
import com.app.pukka.views.adapters.LiveStreamAdapter
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.ReportListAdapter
import com.app.pukka.views.interfaces.ActionCallback
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.LiveStreamListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter as ChatAdapter
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import com.stripe.android.stripe3ds2.views.ThreeDS2Button

/**
 * actionType selects the branch and stays fixed for the listener's lifetime; callback and holder
 * are cast inside that branch, so a null or wrongly typed value fails only on the first click.
 */
class ActionClickListener2(val actionType: Int, val callback: Any?, val holder: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // onConfirm runs before dismiss, so the callback still sees the dialog as showing;
                // the holder must be an androidx AlertDialog, not a platform one.
                val actionCallback = callback as ActionCallback
                val dialog = holder as androidx.appcompat.app.AlertDialog
                actionCallback.onConfirm()
                dialog.dismiss()
            }
            1 -> {
                val adapter = callback as ColorsAdapter
                // The holder's adapterPosition indexes adapter.colors, and the adapter's fragment
                // must implement ColorListener to receive the chosen color.
                val colorViewHolder = holder as ColorsAdapter.ColorViewHolder
                (adapter.fragment as ColorsAdapter.ColorListener)
                    .onColorSelected(adapter.colors[colorViewHolder.adapterPosition])
            }
            2 -> {
                val adapter = callback as MessageAdapter
                // Message rows are offset by one from the list, so absoluteAdapterPosition 5 reads
                // messages[4]; every message branch below applies the same minus one.
                val receiverImageViewHolder =
                    holder as MessageAdapter.ReceiverImageViewHolder
                val listener = adapter.mMessagesFragment as GroupMessageListener
                // The message, a fixed text literal and the fragment as GroupMessageListener are
                // handed on together to showLikedBy.
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                    adapter.messages[receiverImageViewHolder.absoluteAdapterPosition - 1],
                    "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                    listener
                )
            }
            3 -> {
                val adapter = callback as MessageAdapter
                val receiverVideoViewHolder = holder as MessageAdapter.ReceiverVideoViewHolder
                // Select mode is on whenever at least one id is in selectedIds, so while any
                // message is selected, a tap toggles selection instead of opening the message.
                val isSelectMode = adapter.selectedIds.isNotEmpty()
                val messages = adapter.messages
                val fragment = adapter.mMessagesFragment
                when {
                    isSelectMode -> {
                        // Only here is a message still marked isSending left untouched by taps in
                        // select mode; the branches for actionType 9 and 10 have no such check.
                        if (!messages[receiverVideoViewHolder.absoluteAdapterPosition - 1].isSending) {
                            when {
                                // Both branches flip isSelected and then call onSelectionChanged
                                // with the same list index, so the fragment is told after the flag
                                // is already updated.
                                messages[receiverVideoViewHolder.absoluteAdapterPosition - 1].isSelected -> {
                                    messages[receiverVideoViewHolder.absoluteAdapterPosition - 1].isSelected =
                                        false
                                    (fragment as GroupMessageListener)
                                        .onSelectionChanged(receiverVideoViewHolder.absoluteAdapterPosition - 1)
                                }
                                else -> {
                                    messages[receiverVideoViewHolder.absoluteAdapterPosition - 1].isSelected =
                                        true
                                    (fragment as GroupMessageListener)
                                        .onSelectionChanged(receiverVideoViewHolder.absoluteAdapterPosition - 1)
                                }
                            }
                        }
                    }
                    else -> {
                        // Outside select mode the tap is forwarded with both the message and its
                        // list index.
                        val listener = fragment as GroupMessageListener
                        listener.onMessageClicked(
                            messages[receiverVideoViewHolder.absoluteAdapterPosition - 1],
                            receiverVideoViewHolder.absoluteAdapterPosition - 1
                        )
                    }
                }
            }
            4 -> {
                val adapter = callback as MessageAdapter
                val senderLocationViewHolder = holder as MessageAdapter.SenderLocationViewHolder
                // The sender location row reuses the showLikedBy call from actionType 2, with the
                // same minus one index and the same literal.
                val listener = adapter.mMessagesFragment as GroupMessageListener
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                    adapter.messages[senderLocationViewHolder.absoluteAdapterPosition - 1],
                    "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                    listener
                )
            }
            5 -> {
                // The adapter's fragment must implement ReportListener, and the report is looked
                // up by the holder's adapterPosition with no offset.
                val adapter = callback as ReportListAdapter
                val viewHolder = holder as ReportListAdapter.ReportHolder
                // Ignores a tap that follows the previous one within 500 ms
                var isClick = false
                // ClickDebounce.lastClickTime is a static timestamp shared by every listener of this type. It only
                // moves on an accepted tap, so with taps at 0, 300 and 600 ms, the first and third
                // pass and the second is dropped. elapsedRealtime is monotonic, so changing the
                // wall clock does not affect the window.
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500L) {
                    isClick = true
                } else {
                    ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                }
                // Only a tap that passed the 500 ms window reaches onReportSelected.
                if (!isClick) {
                    (adapter.fragment as ReportListAdapter.ReportListener)
                        .onReportSelected(adapter.items[viewHolder.adapterPosition])
                }
            }
            6 -> {
                val adapter = callback as LiveStreamAdapter
                val viewHolder = holder as LiveStreamAdapter.LiveStreamViewHolder2
                // The adapter's context itself, not a fragment, must implement LiveStreamListener.
                val live = adapter.context as LiveStreamListener
                // Comments are indexed by absoluteAdapterPosition without the minus one used for
                // messages, and the element must be a SendStreamCommentRequestModel to supply
                // userId.
                val model = adapter.comments[viewHolder.absoluteAdapterPosition] as SendStreamCommentRequestModel
                live.onUserClicked(model.userId)
            }
            7 -> {
                // After these casts Kotlin smart casts callback and holder to the named types for
                // the rest of the branch.
                callback as com.giphy.sdk.ui.universallist.u
                holder as com.giphy.sdk.ui.universallist.f
                val position: Int = callback.bindingAdapterPosition
                // NO_POSITION is -1, so position 0 and above pass and -1 is ignored; the item at
                // that position and the position itself are passed to holder.f.
                if (position > RecyclerView.NO_POSITION) {
                    holder.f.invoke(holder.getItem(position), position)
                }
            }
            8 -> {
                callback as com.giphy.sdk.ui.views.l
                holder as com.giphy.sdk.ui.g
                // holder is passed as the only argument to callback.c_3.
                callback.c_3.invoke(holder)
            }
            9 -> {
                val adapter = callback as ChatAdapter
                val receiverLocationHolder = holder as ChatAdapter.ReceiverLocationHolder
                // Same selection toggle as actionType 3, but for ChatAdapter, whose fragment must
                // implement MessageListener instead of GroupMessageListener.
                val isSelectMode = adapter.selectedIds.isNotEmpty()
                val messages = adapter.messages
                val fragment = adapter.messagesFragment
                when {
                    isSelectMode -> {
                        // The run block only groups the toggle; it returns nothing that is used.
                        run {
                            when {
                                messages[receiverLocationHolder.absoluteAdapterPosition - 1].isSelected -> {
                                    messages[receiverLocationHolder.absoluteAdapterPosition - 1].isSelected =
                                        false
                                    (fragment as MessageListener)
                                        .onSelectionChanged(receiverLocationHolder.absoluteAdapterPosition - 1)
                                }
                                else -> {
                                    messages[receiverLocationHolder.absoluteAdapterPosition - 1].isSelected =
                                        true
                                    (fragment as MessageListener)
                                        .onSelectionChanged(receiverLocationHolder.absoluteAdapterPosition - 1)
                                }
                            }
                        }
                    }
                    else -> {
                        val listener = fragment as MessageListener
                        listener.onMessageClicked(
                            messages[receiverLocationHolder.absoluteAdapterPosition - 1],
                            receiverLocationHolder.absoluteAdapterPosition - 1
                        )
                    }
                }
            }
            10 -> {
            // Identical in behavior to actionType 9, applied to the sender GIF row; the index is
            // again absoluteAdapterPosition minus one.
            val adapter = callback as ChatAdapter
            val senderGifHolder = holder as ChatAdapter.SenderGifHolder
            val isSelectMode = adapter.selectedIds.isNotEmpty()
            val messages = adapter.messages
            val fragment = adapter.messagesFragment
            when {
                isSelectMode -> {
                    run {
                        when {
                            // If the GIF message is already selected it is cleared, otherwise
                            // selected, and the listener hears the index in either case.
                            messages[senderGifHolder.absoluteAdapterPosition - 1].isSelected -> {
                                messages[senderGifHolder.absoluteAdapterPosition - 1].isSelected =
                                    false
                                (fragment as MessageListener)
                                    .onSelectionChanged(senderGifHolder.absoluteAdapterPosition - 1)
                            }
                            else -> {
                                messages[senderGifHolder.absoluteAdapterPosition - 1].isSelected =
                                    true
                                (fragment as MessageListener)
                                    .onSelectionChanged(senderGifHolder.absoluteAdapterPosition - 1)
                            }
                        }
                    }
                }
                else -> {
                    // With nothing selected, a tap on the GIF row opens the message through
                    // onMessageClicked.
                    val listener = fragment as MessageListener
                    listener.onMessageClicked(
                        messages[senderGifHolder.absoluteAdapterPosition - 1],
                        senderGifHolder.absoluteAdapterPosition - 1
                    )
                }
            }
            }
            else -> ChallengeActivity.z(callback as ThreeDS2Button, holder as ChallengeActivity, view)
        }
    }
}
