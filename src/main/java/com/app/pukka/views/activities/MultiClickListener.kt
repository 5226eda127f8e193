/*
 * Routes each click to one of seven handlers chosen by kind, casting the target to the type that
 * handler needs, so a kind paired with the wrong target throws ClassCastException on the first
 * click. Kinds 0 and 2 close a video player activity or the gifts dialog, kind 1 merges filter
 * options, kinds 3 to 5 drive Giphy SDK targets, and any other kind hands the target and the
 * clicked view to InformationZoneView.b.
 */
package com.app.pukka.views.activities

import android.view.View
import com.app.pukka.views.adapters.FilterOptionAdapter
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import com.giphy.sdk.analytics.models.enums.ActionType
import com.giphy.sdk.ui.views.GiphySearchBar
import com.giphy.sdk.ui.views.d0
import com.giphy.sdk.ui.views.h
import com.stripe.android.stripe3ds2.views.InformationZoneView

// Shared click listener; kind selects which handler runs on the captured target.
class MultiClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as VideoPlayerActivity).finish()
            }
            1 -> {
                val adapter = (target as FilterOptionAdapter)
                // Both lists must be non-null or !! throws. selectedOptions not yet in options are
                // appended to it, then the whole list is redrawn.
                adapter.options!!.addAll(adapter.selectedOptions!!.filterNot { it in adapter.options!! })
                adapter.notifyDataSetChanged()
            }
            2 -> {
                (target as GiftsDialogFragment).dismiss()
            }
            3 -> {
                (target as h).apply {
                    j2.invoke(Y)
                    dismiss()
                }
            }
            // Nothing happens unless F2 and its b are both non-null; the media is first reported
            // with ActionType.SENT, then passed to r0.
            4 -> {
                val fragment = target as d0
                val media = fragment.F2?.b
                if (media != null) {
                    fragment.x2.gifTrackingManager.b(media, ActionType.SENT)
                    fragment.r0(media)
                }
            }
            // The current search text is passed to y as a plain String, and c() runs afterwards
            // only when L is true.
            5 -> {
                (target as GiphySearchBar).apply {
                    y.invoke(searchInput.text.toString())
                    if (L) {
                        c()
                    }
                }
            }
            else -> {
                InformationZoneView.b(target as InformationZoneView, view)
            }
        }
    }
}
