package com.anilokcun.uwmediapicker.viewholder

import android.view.View
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.views.adapters.BlockUserAdapter
import com.app.pukka.views.adapters.StreamViewersAdapter
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

/**
 * The app's shared row click (not a UwMediaPicker class). kind picks the adapter and holder the
 * casts expect: 2 unblocks a BlockUserAdapter row, 8 opens a StreamViewersAdapter viewer, and any
 * other kind is the GIF tap of a chat MessageAdapter.ReceiverGifHolder (select or open).
 */
class d(private val kind: Int, private val adapter: Any, private val holder: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                adapter as BlockUserAdapter
                holder as BlockUserAdapter.BlockUserViewHolder
                (adapter.fragment as BlockUserAdapter.UnblockListener).onUnblock(
                    adapter.blockedUsers[holder.absoluteAdapterPosition]._id
                )
            }
            8 -> {
                adapter as StreamViewersAdapter
                holder as StreamViewersAdapter.StreamViewerHolder
                // A viewer without a user id cannot be opened, so the tap is ignored.
                (adapter.items[holder.absoluteAdapterPosition] as Joinrs)._id?._id?.let {
                    (adapter.fragment as StreamViewersAdapter.StreamViewerListener).onViewerSelected(it)
                }
            }
            else -> {
                adapter as MessageAdapter
                holder as MessageAdapter.ReceiverGifHolder
                // Messages sit one behind adapter positions. With any message selected the tap
                // toggles this one; otherwise it opens it.
                val index = holder.absoluteAdapterPosition - 1
                val listener = adapter.messagesFragment as MessageListener
                if (adapter.selectedIds.isNotEmpty()) {
                    adapter.messages[index].isSelected = !adapter.messages[index].isSelected
                    listener.onMessageSelectionChanged(index)
                } else {
                    listener.onMessageClicked(adapter.messages[index], index)
                }
            }
        }
    }
}
