/*
 * Handles a click according to the integer kind given at construction, casting the untyped target
 * to the type that branch expects. Kind 0 dismisses a dialog, kind 1 reports a debounced view-all
 * click, and kind 2 reports a live-stream click.
 */
package com.app.pukka.utils

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.views.adapters.InterestedPeopleAdapter
import com.app.pukka.views.adapters.LiveStreamAdapter
import com.app.pukka.views.interfaces.EventDetailListener
import com.app.pukka.views.interfaces.LiveStreamListener
import com.giphy.sdk.ui.pagination.d
import com.stripe.android.stripecardscan.scanui.SimpleScanActivity

class SwitchClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AlertDialog).dismiss()

            1 -> {
                with(target as InterestedPeopleAdapter) {
                    // Ignore clicks that follow the previous one within 500 ms.
                    if (!SystemClock.elapsedRealtime().minus(ClickDebounce.lastClickTime).let {
                            it < 500
                        }) {
                        // This debounce shares ClickDebounce.lastClickTime with the other click
                        // listeners, so a click accepted anywhere within the past 500 ms blocks
                        // this one.
                        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
                        (fragment as EventDetailListener).onViewAllClicked()
                    }
                }
            }
            // The adapter's context must itself implement LiveStreamListener, or the cast throws.
            2 -> {
                ((target as LiveStreamAdapter).context as LiveStreamListener).onLiveStreamClicked()
            }

            3 -> (target as d).a_4.invoke()

            else -> SimpleScanActivity.C(target as SimpleScanActivity, view)
        }

    }
}
