/*
 * Closes or resets a UI element on click, picking the action by the integer kind given at
 * construction and casting the untyped target to match. Kinds 0 to 5 each have a branch, and every
 * other value takes the last one.
 */
package com.app.pukka.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.pukka.views.GifDialogFragment
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.fragments.BackNavFragment
import com.giphy.sdk.ui.views.GiphySearchBar
import com.giphy.sdk.ui.views.d0
import com.giphy.sdk.ui.views.h
import com.stripe.android.stripe3ds2.views.InformationZoneView

class MultiClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as AlertDialog).dismiss()
            }
            1 -> {
                (target as GifDialogFragment).dismiss()
            }
            // The fragment's hook runs first, while the fragment is still attached, since
            // requireActivity throws once it is detached.
            2 -> {
                (target as BackNavFragment).beforeNavigateBack()
                (target.requireActivity() as BaseThemedActivity).onBackPressed()
            }
            3 -> {
                (target as h).dismiss()
            }
            4 -> {
                (target as d0).u0()
            }
            5 -> {
                (target as GiphySearchBar).apply {
                    searchInput.setText(null)

                }

            }
            else -> {
                InformationZoneView.c(target as InformationZoneView, view)
            }
        }

    }
}
