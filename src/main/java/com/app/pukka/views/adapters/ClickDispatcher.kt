/*
 * Routes row clicks from several RecyclerView adapters through one View.OnClickListener. clickType
 * picks a branch, and that branch casts owner and viewHolder to its own adapter and holder types.
 * It then reads the row's data at the holder's absoluteAdapterPosition and hands it to the
 * adapter's fragment or host through a listener interface. Types 0, 4 and 5 debounce on the shared
 * ClickDebounce.lastClickTime, types 2 and the fallback toggle message selection, and type 1 opens
 * a filter picker screen. The position is read when the click happens, so rows inserted or moved
 * since binding are reflected.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.FilterPickerFragment
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.LiveStreamListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.MessageAdapter as GroupMessageAdapter

/**
 * The three values must agree. clickType 0 to 7 fixes which adapter and holder classes owner and
 * viewHolder are cast to. Any other value, negative ones included, falls to the last branch and
 * its MessageAdapter casts. A mismatch throws ClassCastException on the first click, not at
 * construction.
 */
class ClickDispatcher(
    val owner: RecyclerView.Adapter<*>,
    val viewHolder: RecyclerView.ViewHolder,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                val adapter = owner as AllInterestedPeopleAdapter
                val holder = viewHolder as AllInterestedPeopleAdapter.ViewHolder
                // ignore clicks that follow the previous one within 500 ms
                var isDoubleClick = false
                // The last accepted click time in ClickDebounce.lastClickTime is shared by types 0, 4 and 5, so a click
                // in one list also blocks the others for 500 ms. It is only updated when a click
                // is accepted: if the last one was at 10000 ms, a click at 10300 is dropped and
                // one at 10600 passes.
                if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                    isDoubleClick = true
                } else {
                    androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                }
                if (!isDoubleClick) {
                    // The fragment must implement InterestedListener, or the cast throws. It
                    // receives only the tapped row's _id.
                    adapter.fragment.let {
                        (it as AllInterestedPeopleAdapter.InterestedListener).onInterestedPersonClicked(
                            adapter.interested[holder.absoluteAdapterPosition]._id
                        )
                    }
                }
            }
            1 -> {
                val adapter = owner as FiltersAdapter
                val holder = viewHolder as FiltersAdapter.ViewHolder
                // The tapped row's position is stored on the adapter before the picker is shown,
                // so code reading selectedPosition later sees that row.
                adapter.selectedPosition = holder.absoluteAdapterPosition
                adapter.fragment.let {
                    // The fragment's context must be a BaseThemedActivity, or this cast throws
                    // ClassCastException. requireContext itself throws IllegalStateException if
                    // the fragment is detached.
                    val activity = it.requireContext() as BaseThemedActivity
                    val pickerFragment = FilterPickerFragment().apply {
                        val data = Bundle()
                        data.putBoolean("transparentStatus", true)
                        data.putString("from", "createEvent")
                        arguments = data
                    }
                    // Each click builds a fresh FilterPickerFragment and puts it into
                    // R.id.flMainContainerMain with the slide-right animations.
                    ViewInflater.replaceFragment(
                        activity,
                        null,
                        R.id.flMainContainerMain,
                        pickerFragment,
                        R.animator.slide_right_in,
                        R.animator.slide_right_out,
                        false
                    )
                }
            }
            2 -> {
                // GroupMessageAdapter is the import alias for
                // com.app.pukka.views.adapters.MessageAdapter. The fallback branch's
                // MessageAdapter is the com.nortemex class, a different type.
                val adapter = owner as GroupMessageAdapter
                val holder = viewHolder as GroupMessageAdapter.ReceiverTextViewHolder
                // With selectedIds empty, a click on this holder does nothing. Otherwise it flips
                // isSelected and reports the index. selectedIds is not updated here; only the
                // listener is told the index.
                if (adapter.selectedIds.isNotEmpty())
                    when {
                        // messages is offset by one from adapter positions: holder position 5
                        // reads messages[4]. At position 0 the index would be -1 and throw
                        // IndexOutOfBoundsException.
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected -> {
                            adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                            adapter.mMessagesFragment.let {
                                (it as GroupMessageListener).onGroupMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
                            }
                        }
                        else -> {
                            adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true

                            adapter.mMessagesFragment.let {
                                (it as GroupMessageListener).onGroupMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
                            }
                        }
                    }
            }
            3 -> {
                val adapter = owner as GroupMessageAdapter
                val holder = viewHolder as GroupMessageAdapter.SenderImageViewHolder
                (adapter.mMessagesFragment as GroupMessageListener).apply {
                    // Passes the message at position minus one, the string literal and the
                    // fragment to showLikedBy on c. The fragment must implement
                    // GroupMessageListener, or the cast above throws.
                    androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                        adapter.messages[holder.absoluteAdapterPosition - 1],
                        "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                        this
                    )
                }
            }
            4 -> {
                val adapter = owner as GroupsAdapter
                val holder = viewHolder as GroupsAdapter.GroupViewHolder
                // ignore clicks that follow the previous one within 500 ms
                var isDoubleClick = true
                // This is the same 500 ms window as type 0, tested the other way round. The click
                // counts only when at least 500 ms have passed: last accepted at 10000, a click at
                // 10500 passes.
                if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime >= 500L) {
                    androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    isDoubleClick = false
                }
                if (!isDoubleClick)
                    // The listener gets the chat first. Only then is its unreadMsgsCount set to 0
                    // and that single row rebound with notifyItemChanged, leaving the rest of the
                    // list untouched.
                    adapter.host.let {
                        (it as GroupsAdapter.GroupsListener).onChatSelected(adapter.chats[holder.absoluteAdapterPosition])
                        adapter.chats[holder.absoluteAdapterPosition].unreadMsgsCount = 0
                        adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    }
            }
            5 -> {
                val adapter = owner as PukkaRubiesAdapter
                val holder = viewHolder as PukkaRubiesAdapter.SendGiftViewHolder
                // ignore clicks that follow the previous one within 500 ms
                var isDoubleClick = false
                if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                    isDoubleClick = true
                } else {
                    androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                }
                if (!isDoubleClick)
                    // fragment is used without a cast, so its declared type already has
                    // onGiftSelected. It receives the gift at the tapped row.
                    adapter.fragment.let {
                        it.onGiftSelected(adapter.gifts[holder.absoluteAdapterPosition])
                    }
            }
            6 -> {
                val adapter = owner as LiveStreamAdapter
                val holder = viewHolder as LiveStreamAdapter.ViewHolder
                // The item at the tapped position must be a SendStreamCommentRequestModel, or the
                // cast throws ClassCastException. The listener gets the id from
                // data.userDetail._id.
                adapter.fragment.let {
                    (it as LiveStreamListener).onUserClicked(
                        userId = (adapter.items[holder.absoluteAdapterPosition] as SendStreamCommentRequestModel).data.userDetail._id
                    )
                }
            }
            7 -> {
                val adapter = owner as ViewedAdapter
                val holder = viewHolder as ViewedAdapter.ViewedHolder
                // The whole viewedList entry goes to onViewedClick, not just an id.
                adapter.fragment.let {
                    (it as ViewedAdapter.ViewedListener).onViewedClick(
                        adapter.viewedList[holder.absoluteAdapterPosition]
                    )
                }
            }
            else -> {
                // Any clickType not listed above lands here, so its holder must be the
                // com.nortemex MessageAdapter's ReceiverGifHolder.
                val adapter = owner as MessageAdapter
                val holder = viewHolder as MessageAdapter.ReceiverGifHolder

                // Unlike type 2, an empty selectedIds does not swallow the click: it opens the
                // message through onMessageClicked. A non-empty selectedIds toggles isSelected as
                // in type 2. Example: a holder at position 3 with no selection calls
                // onMessageClicked(messages[2], 2).
                if (adapter.selectedIds.isNotEmpty())
                    when {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected -> {
                            adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                            adapter.messagesFragment.let {
                                (it as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
                            }
                        }
                        else -> {
                            adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                            adapter.messagesFragment.let {
                                (it as MessageListener).onMessageSelectionChanged(holder.absoluteAdapterPosition - 1)
                            }
                        }
                    }
                else {
                    adapter.messagesFragment.let {
                        (it as MessageListener).onMessageClicked(
                            data = adapter.messages[holder.absoluteAdapterPosition - 1],
                            position = holder.absoluteAdapterPosition - 1
                        )
                    }
                }
            }
        }
    }
}
