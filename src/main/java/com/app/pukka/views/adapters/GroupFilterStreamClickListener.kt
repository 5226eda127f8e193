/*
 * Handles a click on a RecyclerView row by picking an action from the viewType fixed at
 * construction, then casting the adapter to the single adapter class that viewType expects. The
 * message branches read the clicked message and pass it to the adapter's fragment as a
 * GroupMessageListener. The filter branch changes the adapter's filter list in place and redraws
 * it. The share and join-request branches forward ids to the fragment and are debounced through
 * ClickDebounce.lastClickTime, a timestamp that is also read and written by debounced clicks
 * elsewhere.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View

import androidx.compose.runtime.ClickDebounce
import androidx.recyclerview.widget.RecyclerView

import com.app.pukka.views.interfaces.GroupMessageListener
import com.stripe.android.view.PaymentMethodsAdapter

class GroupFilterStreamClickListener(private val adapter: RecyclerView.Adapter<*>,private val holder:RecyclerView.ViewHolder,private val viewType:Int) : View.OnClickListener  {
    override fun onClick(v: View?) {
        when(viewType){
            0 -> {
                // Message rows sit one position after their list entry, so adapter position 3
                // reads messages[2].
                val messageAdapter =(adapter as MessageAdapter)
                val groupMessageListener = messageAdapter.mMessagesFragment as GroupMessageListener
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(messageAdapter.messages[holder.absoluteAdapterPosition - 1],"null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",groupMessageListener)

            }
            1 -> {

                // Reports senderId._id of the message at position minus one as the clicked sender.
                val messageAdapter =(adapter as MessageAdapter)
                (messageAdapter.mMessagesFragment as GroupMessageListener).onSenderClicked(messageAdapter.messages[holder.absoluteAdapterPosition - 1].senderId._id)

            }
            2 -> {
                val messageAdapter =(adapter as MessageAdapter)
                val groupMessageListener = messageAdapter.mMessagesFragment as GroupMessageListener
                androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(messageAdapter.messages[holder.absoluteAdapterPosition - 1],"null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",groupMessageListener)
            }
            3 -> {
                val filterAdapter =(adapter as FilterGroupAdapter)
                // Flips the open state of the clicked filter before its option list is trimmed.
                filterAdapter.filters[holder.absoluteAdapterPosition].apply {
                    isIamOpen = !isIamOpen
                }
                // Removal happens only while every moreOptions entry is still in options. For
                // example, options [a, b, c, d] with moreOptions [c, d] become [a, b]. On the next
                // click containsAll fails, so nothing is removed. A null options or moreOptions
                // throws from !!.
                if(filterAdapter.filters[holder.absoluteAdapterPosition].options!!.containsAll(filterAdapter.filters[holder.absoluteAdapterPosition].moreOptions!!)) {
                    filterAdapter.filters[holder.absoluteAdapterPosition].options!!.removeAll(
                        filterAdapter.filters[holder.absoluteAdapterPosition].moreOptions!!.toSet()
                    )
                }
                // Rebinds every row so the toggled state and the trimmed options both show.
                filterAdapter.notifyDataSetChanged()
            }
            4 -> {
                val shareToAdapter =(adapter as ShareToAdapter)
                // ignore clicks arriving within 500 ms of the previous one
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                // The stamp is stored before the callback, so a second tap within 500 ms is
                // dropped even if onShareClicked is still handling the first.
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                (shareToAdapter.fragment as ShareToAdapter.StoriesListener).onShareClicked((shareToAdapter.users[holder.absoluteAdapterPosition])._id)
            }
            5 -> {
                val streamRequestAdapter =(adapter as StreamJoinsRequestAdapter)
                if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
                    return
                }
                // The stamp is taken before the id checks, so a row lacking a user id or
                // connectionId still starts the 500 ms window without reaching the listener.
                ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                // The listener fires only when both the nested user id and connectionId are
                // non-null; otherwise the click has no further effect.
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
                // Any viewType outside 0 to 5 expects a PaymentMethodsAdapter, and any other
                // adapter type throws ClassCastException here.
                val adapter = adapter as PaymentMethodsAdapter
                PaymentMethodsAdapter.g(adapter, holder, v)
            }
        }
    }
}
