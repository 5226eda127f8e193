/*
 * Handles a click by casting target and payload to the pair expected for clickType and acting on
 * that pair, so a listener built with a mismatched pair throws ClassCastException only when it is
 * clicked. Values 0 to 5 each have a case, and every other value goes to ShippingMethodAdapter.c
 * with the clicked view. Most cases look up the clicked item by the holder's position in an
 * adapter list. Case 4 shares a debounce timestamp in ClickDebounce with other handlers.
 */
package cat.ereza.customactivityoncrash.activity

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.NavigationSubItemsAdapter
import com.app.pukka.views.adapters.GiftAdapter
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.NavigationListener
import com.stripe.android.view.ShippingMethodAdapter

/**
 * Click handlers for several views, picked by [clickType].
 */
class ClickDispatcher(val clickType: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (clickType) {
            0 -> run {
                val activity = target as DefaultErrorActivity
                val config = payload as cat.ereza.customactivityoncrash.config.CaocConfig
                run {
                    cat.ereza.customactivityoncrash.CustomActivityOnCrash.restartApplication(activity, config)
                }
            }
            1 -> run {
                // Uses adapterPosition as is, not absoluteAdapterPosition, and passes it to
                // listener.a with no offset.
                val listener = target as com.anilokcun.uwmediapicker.listener.b
                val holder = payload as com.anilokcun.uwmediapicker.viewholder.a
                run {
                    listener.a(holder.adapterPosition)
                }
            }
            2 -> run {
                val adapter = target as MessageAdapter
                val holder = payload as MessageAdapter.ReceiverTextViewHolder
                run {
                    val listener = adapter.mMessagesFragment as GroupMessageListener
                    // The lookup subtracts one from the holder position, so a holder at position 5
                    // reads messages[4]; the string and the fragment, cast to
                    // GroupMessageListener, are passed along unchanged.
                    androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                        adapter.messages[holder.absoluteAdapterPosition - 1],
                        "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                        listener
                    )
                }
            }
            3 -> run {
                val adapter = target as MessageAdapter
                val holder = payload as MessageAdapter.SenderVideoViewHolder
                run {
                    val listener = adapter.mMessagesFragment as GroupMessageListener
                    // Same call as case 2, reached from a SenderVideoViewHolder, with the same
                    // minus-one offset.
                    androidx.camera.camera2.internal.compat.quirk.c.showLikedBy(
                        adapter.messages[holder.absoluteAdapterPosition - 1],
                        "null cannot be cast to non-null type java.util.ArrayList<com.app.pukka.repository.models.SenderId>{ kotlin.collections.TypeAliasesKt.ArrayList<com.app.pukka.repository.models.SenderId> }",
                        listener
                    )
                }
            }
            4 -> run {
                val adapter = target as NavigationSubItemsAdapter
                val holder = payload as NavigationSubItemsAdapter.NavigationSubItemViewHolder
                run {
                    // Ignore a click that follows the previous one within 500 ms
                    val isDoubleClick: Boolean
                    // ClickDebounce.lastClickTime stores the last accepted click time, and DispatchClickListener reads and writes
                    // it too. A tap on one list within 500 ms of a tap on another is therefore
                    // ignored. For example, a tap at 10300 after one at 10000 gives 300 < 500, so
                    // it is dropped.
                    if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500L) {
                        isDoubleClick = true
                    } else {
                        // The clock is read a second time here, so the stored time can be slightly
                        // later than the value just compared.
                        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                        isDoubleClick = false
                    }
                    if (!isDoubleClick) {
                        // titles holds string resource ids that are resolved through the
                        // fragment's context, and requireContext throws if the fragment is not
                        // attached; the fragment must also implement NavigationListener.
                        val fragment = adapter.fragment
                        (fragment as NavigationListener).onNavigationItemClick(fragment.requireContext().getString(adapter.titles[holder.absoluteAdapterPosition]))
                    }
                }
            }
            5 -> run {
                val adapter = target as GiftAdapter
                val holder = payload as GiftAdapter.GiftViewHolder
                // gifts is indexed by the holder position with no offset, unlike the message
                // lists.
                run {
                    (adapter.fragment as GiftAdapter.GiftClickListener).onGiftClick(adapter.gifts[holder.absoluteAdapterPosition])
                }
            }
            else -> ShippingMethodAdapter.c(
                target as ShippingMethodAdapter,
                payload as ShippingMethodAdapter.ShippingMethodViewHolder, v
            )
        }
    }
}
