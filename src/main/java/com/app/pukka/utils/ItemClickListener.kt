/*
 * Dispatches a click by the integer kind given at construction, casting the untyped target and
 * listener to what each branch needs. Kind 0 confirms and then dismisses a dialog, kind 1 handles
 * a GIF message row click, and any other kind reports a search-history prediction. The history
 * branch shares ClickDebounce.lastClickTime with the other click listeners, so a click accepted
 * anywhere blocks it for 500 ms.
 */
package com.app.pukka.utils

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.SearchHistoryAdapter
import com.app.pukka.views.interfaces.ConfirmCallback
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.SearchListener

class ItemClickListener(val kind: Int, val target: Any, val listener: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The callback runs before dismiss, while the dialog is still open.
            0 -> {
                (target as ConfirmCallback).onConfirm()
                (listener as AlertDialog).dismiss()
            }
            1 -> {
                with(target as MessageAdapter) {
                    with(listener as MessageAdapter.ReceiverGifViewHolder) {
                        // Non-empty selectedIds means selection mode, where the click flips
                        // isSelected on messages[n - 1] instead of reporting a click. Adapter
                        // position 1 maps to index 0.
                        if (!selectedIds.isEmpty()) {
                            if (messages[absoluteAdapterPosition - 1].isSelected) {
                                messages[absoluteAdapterPosition - 1].isSelected = false
                                (mMessagesFragment as GroupMessageListener).onMessageSelectionChanged(absoluteAdapterPosition - 1)

                            } else {
                                messages[absoluteAdapterPosition - 1].isSelected = true
                                (mMessagesFragment as GroupMessageListener).onMessageSelectionChanged(absoluteAdapterPosition - 1)

                            }
                        } else {
                            (mMessagesFragment as GroupMessageListener).onMessageClicked(
                                messages[absoluteAdapterPosition - 1],
                                absoluteAdapterPosition - 1
                            )
                        }
                    }
                }
            }

            else -> {
                with(target as SearchHistoryAdapter) {
                    with(listener as SearchHistoryAdapter.SearchHistoryHolder) {
                        // Ignore clicks that follow the previous one within 500 ms.
                        if (!SystemClock.elapsedRealtime().minus(ClickDebounce.lastClickTime).let {
                                it < 500

                            }) {
                            // Only an accepted click moves lastClickTime, so repeated quick taps
                            // cannot keep extending the blocked window.
                            ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                            (fragment as SearchListener).onPredictionClicked(items[absoluteAdapterPosition])
                        }
                    }
                }
            }
        }

    }
}
