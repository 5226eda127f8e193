/*
 * Routes a row or dialog click to a screen callback, choosing the action by the integer kind given
 * at construction. The untyped target and listener are cast to the types each branch expects, so a
 * mismatched pairing fails with a ClassCastException only when the view is clicked. Some branches
 * read and write the shared ClickDebounce.lastClickTime, which ItemClickListener and
 * SwitchClickListener also use, so an accepted click in any of them blocks debounced clicks
 * elsewhere for 500 ms. The message branches map adapter position n to messages[n - 1].
 */
package com.app.pukka.utils

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.views.adapters.ChatsAdapter
import com.app.pukka.views.adapters.FiltersAdapter
import com.app.pukka.views.adapters.InterestedPeopleAdapter
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.UserSearchAdapter
import com.app.pukka.views.interfaces.ActionCallback
import com.app.pukka.views.interfaces.EventDetailListener
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.interfaces.RecentSearchListener
import com.nortemex.views.adapters.MessageAdapter as ChatMessagesAdapter

/**
 * kind selects the branch: 0 to 7 each have their own handling, and every other value falls to the
 * last branch, which treats the pair as a chat message adapter and image holder.
 */
class ActionClickListener(val kind: Int, val target: Any, val listener: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as ActionCallback).onAction()
                (listener as AlertDialog).dismiss()
            }
            1 -> {
                with(target as ChatsAdapter) {
                    with(listener as ChatsAdapter.ChatViewHolder) {
                        // Ignore clicks that follow the previous one within 500 ms.
                        if (!SystemClock.elapsedRealtime().minus(ClickDebounce.lastClickTime).let {
                                it < 500
                            }) {
                            // Only accepted clicks move the clock. With the last accepted click at
                            // 10,000 ms, a click at 10,300 gives 300 < 500 and is dropped without
                            // touching lastClickTime, while a click at 10,600 gives 600 and goes
                            // through.
                            ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                            (fragment as ChatsAdapter.ChatListener).onChatSelected(chats[absoluteAdapterPosition])
                            // The fragment is told before the count is cleared, so during
                            // onChatSelected the chat still carries its unread count. The row is
                            // then rebound to show zero.
                            chats[absoluteAdapterPosition].unreadMsgsCount = 0
                            notifyItemChanged(absoluteAdapterPosition)
                        }
                    }
                }
            }
            2 -> {
                with(target as FiltersAdapter) {
                    with(listener as FiltersAdapter.FilterViewHolder2) {
                        (fragment as FiltersAdapter.FilterLister).onFilterClicked()
                        // When every extra option is already in options, for example options [a,
                        // b, c, d] and moreOptions [c, d], they are removed, leaving [a, b]. An
                        // empty moreOptions matches and removes nothing, and a null options or
                        // moreOptions throws.
                        if ((filters[absoluteAdapterPosition].options!!).containsAll(
                                filters[absoluteAdapterPosition].moreOptions!!
                            )
                        ) {
                            filters[absoluteAdapterPosition].options!!.removeAll(
                                filters[absoluteAdapterPosition].moreOptions!!.toSet()
                            )
                        }
                        filters[absoluteAdapterPosition].isOpen = !filters[absoluteAdapterPosition].isOpen
                        notifyDataSetChanged()
                    }
                }
            }
            3 -> {
                with(target as MessageAdapter) {
                    with(listener as MessageAdapter.ReceiverGifViewHolder) {
                        // A non-empty selectedIds means selection mode, where the click flips
                        // isSelected on messages[n - 1] and reports that index. Otherwise it is an
                        // ordinary message click. For adapter position 3, the message at index 2
                        // is used.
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
            4 -> {
                with(target as MessageAdapter) {
                    with(listener as MessageAdapter.ReceiverVideoViewHolder) {
                        val groupListener = mMessagesFragment as GroupMessageListener
                        // Passes messages[n - 1], a fixed string and the group listener to
                        // showLikedBy.
                        androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                            messages[absoluteAdapterPosition - 1],
                            "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                            groupListener
                        )
                    }
                }
            }
            5 -> {
                with(target as MessageAdapter) {
                    with(listener as MessageAdapter.SenderLocationViewHolder) {
                        (mMessagesFragment as GroupMessageListener).onSenderClicked(
                            messages[absoluteAdapterPosition - 1].senderId._id
                        )
                    }
                }
            }

            6 -> {
                with(target as InterestedPeopleAdapter) {
                    with(listener as InterestedPeopleAdapter.InterestedUserViewHolder) {
                        (fragment as EventDetailListener).onInterestedUserClicked(items[adapterPosition]._id)
                    }
                }
            }
            7 -> {
                with(target as UserSearchAdapter) {
                    with(listener as UserSearchAdapter.UserViewHolder) {
                        (fragment as RecentSearchListener).onUserClicked(users[absoluteAdapterPosition])
                    }
                }
            }
            else -> {
                with(target as ChatMessagesAdapter) {
                    with(listener as ChatMessagesAdapter.ReceiverImageHolder) {
                        if (!selectedIds.isEmpty()) {
                            // In selection mode, a message still being sent can be neither
                            // selected nor deselected, and the click does nothing. Outside
                            // selection mode, the click is passed on even while the message is
                            // sending.
                            if (!messages[absoluteAdapterPosition - 1].isSending) {
                                if (messages[absoluteAdapterPosition - 1].isSelected) {
                                    messages[absoluteAdapterPosition - 1].isSelected = false
                                    (messagesFragment as MessageListener).onMessageSelectionChanged(absoluteAdapterPosition - 1)
                                } else {
                                    messages[absoluteAdapterPosition - 1].isSelected = true
                                    (messagesFragment as MessageListener).onMessageSelectionChanged(absoluteAdapterPosition - 1)
                                }
                            }
                        } else {
                            (messagesFragment as MessageListener).onMessageClicked(
                                messages[absoluteAdapterPosition - 1],
                                absoluteAdapterPosition - 1
                            )
                        }
                    }
                }
            }
        }
    }
}
