package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View

import androidx.compose.runtime.ClickDebounce
import androidx.recyclerview.widget.RecyclerView

import com.app.pukka.views.interfaces.GroupMessageListener
import com.stripe.android.view.PaymentMethodsAdapter

/**
 * Uses the same dispatch scheme as MultiTypeItemClickListener with its own numbering. A viewType
 * only has meaning together with the adapter passed in.
 */
class GroupFilterStreamClickListener(private val adapter: RecyclerView.Adapter<*>,private val holder:RecyclerView.ViewHolder,private val viewType:Int) : View.OnClickListener  {
    override fun onClick(v: View?) {
        when(viewType){
            0 -> {
                val mMessageAdapter =(adapter as MessageAdapter)
                val holderItem = (holder as MessageAdapter.ReceiverLocationViewHolder)
                val groupMessageListener = mMessageAdapter.mMessagesFragment as GroupMessageListener
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(mMessageAdapter.messages[holder.absoluteAdapterPosition - 1],"null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",groupMessageListener)

            }
            1 -> {

                val mMessageAdapter =(adapter as MessageAdapter)
                val holderItem = (holder as MessageAdapter.SenderExpiryViewHolder)
                (mMessageAdapter.mMessagesFragment as GroupMessageListener).onSenderClicked(mMessageAdapter.messages[holder.absoluteAdapterPosition - 1].senderId._id)

            }
            2 -> {
                val mMessageAdapter =(adapter as MessageAdapter)
                val holderItem = (holder as MessageAdapter.SenderTextViewHolder)
                val groupMessageListener = mMessageAdapter.mMessagesFragment as GroupMessageListener
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(mMessageAdapter.messages[holder.absoluteAdapterPosition - 1],"null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",groupMessageListener)
            }
            3 -> {
                val mAdapter =(adapter as FilterGroupAdapter)
                val holderItem = (holder as FilterGroupAdapter.FilterViewHolder)
                mAdapter.filters[holder.absoluteAdapterPosition].apply {
                    isIamOpen = !isIamOpen
                }
                // When every entry of moreOptions is already in options, those entries are
                // removed, folding the list back. Otherwise options stay as they are. An empty
                // moreOptions passes the check and removes nothing.
                if(mAdapter.filters[holder.absoluteAdapterPosition].options!!.containsAll(mAdapter.filters[holder.absoluteAdapterPosition].moreOptions!!)) {
                    mAdapter.filters[holder.absoluteAdapterPosition].options!!.removeAll(
                        mAdapter.filters[holder.absoluteAdapterPosition].moreOptions!!.toSet()
                    )
                }
                // The whole list is redrawn because options can change length.
                mAdapter.notifyDataSetChanged()
            }
            4 -> {
                val shareToAdapter =(adapter as ShareToAdapter)
                val holderItem = (holder as ShareToAdapter.ShareHolder)
                // ignore clicks arriving within 500 ms of the previous one
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                (shareToAdapter.fragment as ShareToAdapter.StoriesListener).onShareClicked((shareToAdapter.users[holder.absoluteAdapterPosition])._id)
            }
            5 -> {
                val streamRequestAdapter =(adapter as StreamJoinsRequestAdapter)
                val holderItem = (holder as StreamJoinsRequestAdapter.StreamJoinsViewHolder)
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                // The debounce time is already set, so the click is consumed even when the user id
                // or connection id is null. The callback runs only when both are present.
                streamRequestAdapter.joins[holder.absoluteAdapterPosition].let {
                    val userId = it._id?._id
                    if (userId!=null){
                        val streamId = it.connectionId
                        if (streamId!=null){
                            (streamRequestAdapter.fragment as StreamJoinsRequestAdapter.StreamRequestInterface).onJoinRequestClicked(streamId, userId)
                        }
                    }
                }
            }
            else -> {
                // Any view type other than 0 to 5 is handed to the payment methods adapter.
                val adapter = adapter as PaymentMethodsAdapter
                PaymentMethodsAdapter.g(adapter, holder, v)
            }
        }
    }
}
