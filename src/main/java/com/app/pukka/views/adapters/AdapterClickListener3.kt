/*
 * Handles taps on rows of several RecyclerView adapters with one listener class. It picks the
 * behaviour by clickType and then casts the adapter and holder to the types that branch expects.
 * Each branch reads the tapped row's model at the holder's absolute adapter position at tap time
 * and hands it to the adapter's fragment or listener. Branches 3, 4 and the fallback share the
 * single timestamp in ClickDebounce.lastClickTime, so a tap accepted in any of them blocks taps in
 * the others for 500 ms.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.interfaces.SearchListener
import com.app.pukka.views.adapters.MessageAdapter as GroupMessageAdapter

class AdapterClickListener3(
    private val adapter: RecyclerView.Adapter<*>,
    private val viewHolder: RecyclerView.ViewHolder,
    private val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // clickType is fixed when the listener is built, so one instance always runs the same
        // branch; 0 to 4 match exactly and every other value falls to the invite branch.
        when (clickType) {
                0 -> {
                    adapter as CreateGroupsUsersListAdapter
                    viewHolder as CreateGroupsUsersListAdapter.ShareHolder
                    // The flag flips before the listener is told, so onUserChecked receives the
                    // user in its new state; for example, an unchecked user arrives with isChecked
                    // true.
                    adapter.users[viewHolder.absoluteAdapterPosition].isChecked =
                        !adapter.users[viewHolder.absoluteAdapterPosition].isChecked
                    (adapter.fragment as CreateGroupsUsersListAdapter.CreateGroupsListener).onUserChecked(
                        adapter.users[viewHolder.absoluteAdapterPosition],
                        viewHolder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck)
                    )
                    // Rebinds every row so the checkbox redraws from the flipped flag.
                    adapter.notifyDataSetChanged()
                }
                1 -> {
                    adapter as GroupMessageAdapter
                    viewHolder as GroupMessageAdapter.SenderExpiryViewHolder
                    androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                        adapter.messages[viewHolder.absoluteAdapterPosition - 1],
                        "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                        adapter.mMessagesFragment
                    )
                }
                2 -> {
                    adapter as GroupMessageAdapter
                    viewHolder as GroupMessageAdapter.SenderTextViewHolder
                    // The messages index is one less than the adapter position, so a tap on
                    // position 5 reads messages[4], and only that message's sender id is passed
                    // on.
                    adapter.mMessagesFragment.onSenderSelected(
                        adapter.messages[viewHolder.absoluteAdapterPosition - 1].senderId._id
                    )
                }
                3 -> {
                    adapter as LiveStoriesAdapter
                    viewHolder as LiveStoriesAdapter.LiveViewHolder
                    // ignore taps that follow the previous one within 500 ms
                    var isFastDoubleClick = false
                    // For example, if the last accepted tap was at 10,000 ms and now is 10,300 ms,
                    // then 300 < 500, so the tap is dropped and the stored time stays 10,000.
                    if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                        isFastDoubleClick = true
                    } else {
                        // Only accepted taps move the timestamp, so steady fast tapping still lets
                        // one tap through about every 500 ms.
                        androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    }
                    if (!isFastDoubleClick) {
                        adapter.fragment.onLiveClicked(
                            adapter.streams[viewHolder.absoluteAdapterPosition]
                        )
                    }
                }
                4 -> {
                    adapter as SearchUsersAdapter
                    viewHolder as SearchUsersAdapter.UserViewHolder
                    var isFastDoubleClick = false
                    if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                        isFastDoubleClick = true
                    } else {
                        androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    }
                    if (!isFastDoubleClick) {
                        (adapter.fragment as SearchListener).onUserSelected(
                            adapter.users[viewHolder.absoluteAdapterPosition]
                        )
                    }
                }
                else -> {
                    adapter as StreamInviteAdapter
                    viewHolder as StreamInviteAdapter.StreamInviteViewHolder
                    var isFastDoubleClick = false
                    if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
                        isFastDoubleClick = true
                    } else {
                        androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                    }
                    if (!isFastDoubleClick) {
                        // After isInvited is set, later taps on the same row skip the invite.
                        if (!adapter.favUsers[viewHolder.absoluteAdapterPosition].isInvited) {
                            adapter.favUsers[viewHolder.absoluteAdapterPosition].isInvited = true
                            adapter.fragment.onInviteSelected(
                                adapter.favUsers[viewHolder.absoluteAdapterPosition]
                            )
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
        }
    }
}
