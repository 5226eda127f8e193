/*
 * Routes a row tap to a handler for one of several RecyclerView adapters, picked by an integer
 * type fixed when the listener is built. Each branch casts the adapter and holder to the pair its
 * type stands for, reads the tapped item by the holder's position at click time, and passes it to
 * the host fragment or dialog. Two branches share the static ClickDebounce.lastClickTime, so a tap
 * in one can suppress a tap in the other within 500 ms.
 */
package com.app.pukka.views.adapters

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.ClickDebounce
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.MessageAdapter as GroupMessageAdapter

/**
 * The type must match the adapter and holder passed in, because a mismatched pair fails the casts
 * with a ClassCastException.
 */
class AdapterClickListener2(
        private val adapter: RecyclerView.Adapter<*>,
        private val holder: RecyclerView.ViewHolder,
        private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {

            0 -> {
                /**countryCodeClick */
                adapter as CountryCodesAdapter
                holder as CountryCodesAdapter.CountryCodeViewHolder
                adapter.fragment.dismiss()

                // The dialog is dismissed first, and then the chosen Country goes to the target
                // fragment as the "country" extra with the stored request code. With no target
                // fragment, the dialog simply closes and nothing is delivered.
                if (adapter.fragment.targetFragment != null)
                    adapter.fragment.targetFragment!!.onActivityResult(
                            adapter.fragment.targetRequestCode,
                            Activity.RESULT_OK,
                            Intent().putExtra("country", adapter.countries[holder.adapterPosition])
                    )
            }
            1 -> {
                /**likedByPopup */
                adapter as GroupMessageAdapter
                holder as GroupMessageAdapter.ReceiverImageViewHolder
                // Messages sit one adapter position below their row, so the row at position 3
                // reads messages[2] and position 0 holds no message.
                adapter.mMessagesFragment.notifyLikedBy(
                        adapter.messages[holder.absoluteAdapterPosition - 1].likedBy as ArrayList<SenderId>
                )
            }
            2 -> {
                /**likeDeleteClick */
                adapter as LikesAdapter
                holder as LikesAdapter.LikeViewHolder
                // Taps under 500 ms after the last recorded tap are dropped. For example, with the
                // last tap at 10000 ms, a tap at 10300 gives 300 < 500 and returns. The new time
                // is stored before the listener runs.
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()

                (adapter.hostFragment as LikesAdapter.LikesListener).onDeleteLike(
                        adapter.likes[holder.absoluteAdapterPosition]
                )
                // The colours are reset only after onDeleteLike returns, and they use the host
                // fragment's context through requireContext, which needs the fragment to be
                // attached.
                holder.itemView.findViewById<TextView>(ViewIds.tvUserNameLike)
                        .setTextColor(ContextCompat.getColor(adapter.hostFragment.requireContext(),R.color.colorPrimaryText))
                holder.itemView.findViewById<TextView>(ViewIds.tvMessage)
                        .setTextColor(ContextCompat.getColor(adapter.hostFragment.requireContext(), R.color.colorPrimaryText))

            }
            3 -> {
                /**rewardClick */
                adapter as RewardsAdapter2
                holder as RewardsAdapter2.RewardViewHolder
                // This branch shares lastClickTime with the like-delete branch, so a reward tap
                // within 500 ms of a like deletion is ignored too.
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()

                (adapter.hostFragment as RewardsAdapter2.RewardsListener).onGiftClick(
                        adapter.rewards[holder.absoluteAdapterPosition]
                )
            }
            4 -> {
                /**userProfileClick */
                adapter as LiveStreamAdapter
                holder as LiveStreamAdapter.LiveStreamViewHolder2
                // Comments are indexed by position with no offset, unlike messages, and only the
                // userId of the cast comment is passed on.
                adapter.fragment.onUserClick(
                        (
                                    adapter.comments[holder.absoluteAdapterPosition] as SendStreamCommentRequestModel)
                            .userId
                )
            }
            else -> {
                /**messageClick */
                adapter as MessageAdapter
                holder as MessageAdapter.SenderGifHolder
                // While any message is selected, a tap flips the tapped message's isSelected and
                // reports its index through onMessageSelected; otherwise the tap opens it through
                // onMessageClick. For example, in selection mode a tap on position 4 flips
                // messages[3] and calls onMessageSelected(3).
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.messages[holder.absoluteAdapterPosition - 1].isSelected) {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = false
                        (adapter.messagesFragment as MessageListener).onMessageSelected(
                                holder.absoluteAdapterPosition - 1
                        )
                    } else {
                        adapter.messages[holder.absoluteAdapterPosition - 1].isSelected = true
                        (adapter.messagesFragment as MessageListener).onMessageSelected(
                                holder.absoluteAdapterPosition - 1
                        )
                    }
                } else {
                    (adapter.messagesFragment as MessageListener).onMessageClick(
                            adapter.messages[holder.absoluteAdapterPosition - 1],
                            holder.absoluteAdapterPosition - 1
                    )
                }
            }
        }
    }
}
