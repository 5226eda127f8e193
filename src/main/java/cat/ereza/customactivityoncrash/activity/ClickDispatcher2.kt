/*
 * Handles a click by casting target and payload to the pair expected for clickType and acting on
 * that pair; a mismatched pair throws ClassCastException only when it is clicked. Values 0 to 6
 * each have a case, and every other value, including negatives, takes the else branch for the
 * com.nortemex MessageAdapter. Case 2 and the else branch apply the same selection logic to
 * message lists indexed by the holder position minus one. Case 6 shares
 * ClickDebounce.lastClickTime with other handlers.
 */
package cat.ereza.customactivityoncrash.activity

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.GroupUserLikesAdapter
import com.app.pukka.views.adapters.GroupUserLikesInterface
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.ViewedAdapter
import com.app.pukka.views.interfaces.ActionCallback
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener

/**
 * Click handlers for several views, picked by [clickType].
 */
class ClickDispatcher2(val clickType: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (clickType) {
            0 -> run {
                val activity = target as DefaultErrorActivity
                run {
                    run {
                        // The activity is finished first, then this app's own process is killed;
                        // System.exit(10) is reached only if killProcess has not already ended the
                        // process, and it exits with status 10.
                        activity.finish()
                        android.os.Process.killProcess(android.os.Process.myPid())
                        System.exit(10)
                    }
                }
            }
            1 -> run {
                val callback = target as ActionCallback
                val dialog = payload as AlertDialog
                run {
                    // The callback runs before the dialog is dismissed, so it runs while the
                    // dialog is still showing.
                    callback.onAction()
                    dialog.dismiss()
                }
            }
            2 -> run {
                val adapter = target as MessageAdapter
                val holder = payload as MessageAdapter.ReceiverExpiryViewHolder
                run {
                    // A non-empty selectedIds means selection mode: a click then toggles
                    // isSelected instead of opening the message, and a message that is still
                    // sending ignores the click. Outside selection mode, onMessageClick gets the
                    // message and its index.
                    if (adapter.selectedIds.isNotEmpty()) {
                        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isSending) {
                            // Both branches notify with the same index after the flag changes, so
                            // a holder at position 3 flips messages[2] and reports 2.
                            if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                                (adapter.mMessagesFragment as GroupMessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                            } else {
                                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                                (adapter.mMessagesFragment as GroupMessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                            }
                        }
                    } else {
                        (adapter.mMessagesFragment as GroupMessageListener).onMessageClick(adapter.messages[holder.absoluteAdapterPosition - 1], holder.absoluteAdapterPosition - 1)
                    }
                }
            }
            3 -> run {
                val adapter = target as MessageAdapter
                val holder = payload as MessageAdapter.ReceiverTextViewHolder
                run {
                    val listener = adapter.mMessagesFragment as GroupMessageListener
                    // Same likes call as ClickDispatcher case 2, with the same minus-one offset.
                    androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                        adapter.messages[holder.absoluteAdapterPosition - 1],
                        "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                        listener
                    )
                }
            }
            4 -> run {
                val adapter = target as MessageAdapter
                val holder = payload as MessageAdapter.SenderImageViewHolder
                // Passes the sender _id of the message at the holder position minus one.
                run {
                    (adapter.mMessagesFragment as GroupMessageListener).onSenderClick(adapter.messages[holder.absoluteAdapterPosition - 1].senderId._id)
                }
            }
            5 -> run {
                val adapter = target as GroupUserLikesAdapter
                val holder = payload as GroupUserLikesAdapter.GroupUserLikesViewHolder
                // senderIds is indexed by the holder position directly, with no offset.
                run {
                    (adapter.fragment as GroupUserLikesInterface).onUserClick(adapter.senderIds[holder.absoluteAdapterPosition]._id)
                }
            }
            6 -> run {
                val adapter = target as ViewedAdapter
                val holder = payload as ViewedAdapter.ViewedHolder
                run {
                    // Ignore a click that follows the previous one within 500 ms
                    val isDoubleClick: Boolean
                    // This timestamp is the same ClickDebounce.lastClickTime used by ClickDispatcher, so the 500 ms window is
                    // shared. A click is ignored when it comes within 500 ms of the last accepted
                    // click in either handler.
                    if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500L) {
                        isDoubleClick = true
                    } else {
                        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                        isDoubleClick = false
                    }
                    if (!isDoubleClick) {
                        // The fragment serves both as the ViewedListener and as the context for
                        // the colour lookup, and requireContext throws if it is detached.
                        val fragment = adapter.fragment
                        (fragment as ViewedAdapter.ViewedListener).onViewedClick(adapter.viewedList[holder.absoluteAdapterPosition])
                        // After onViewedClick returns, tvUserName and tvMessage in this row are
                        // both given colorPrimaryText; tvMessage goes through quirk.b.setTextColor
                        // with the fragment instead of through ContextCompat.
                        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText))
                        androidx.camera.camera2.internal.compat.quirk.b.setTextColor(fragment, R.color.colorPrimaryText, holder.itemView.findViewById<TextView>(ViewIds.tvMessage))
                    }
                }
            }
            else -> run {
                val adapter = target as com.nortemex.views.adapters.MessageAdapter
                val holder = payload as com.nortemex.views.adapters.MessageAdapter.ReceiverVideoHolder
                run {
                    // Mirrors case 2 for the other MessageAdapter, but reports through
                    // messagesFragment cast to MessageListener instead of mMessagesFragment and
                    // GroupMessageListener.
                    if (adapter.selectedIds.isNotEmpty()) {
                        if (!adapter.messages[holder.absoluteAdapterPosition - 1].isSending) {
                            if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                                (adapter.messagesFragment as MessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                            } else {
                                adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                                (adapter.messagesFragment as MessageListener).onSelectionChanged(holder.absoluteAdapterPosition - 1)
                            }
                        }
                    } else {
                        (adapter.messagesFragment as MessageListener).onMessageClick(adapter.messages[holder.absoluteAdapterPosition - 1], holder.absoluteAdapterPosition - 1)
                    }
                }
            }
        }
    }
}
