/*
 * Routes view clicks to one of several targets chosen by `type`, casting `context` to what that
 * type expects; a wrong context type throws `ClassCastException`. Type 0 opens a GIF picker dialog
 * for the stories fragment, type 1 dismisses such a dialog, and type 3 goes to a card scan
 * activity. Type 2 has no branch of its own, so it and every other value reach the simple scan
 * activity.
 */
package com.app.pukka.views.Stories

import android.view.View
import com.giphy.sdk.ui.views.d0
import com.stripe.android.stripecardscan.cardscan.CardScanActivity
import com.stripe.android.stripecardscan.scanui.SimpleScanActivity

// Handles clicks for one of several targets, selected by type.
class ClickDispatcher constructor(val type: Int, val context: Any?) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                run {
                    val fragment = context as StoriesFragment
                    fragment.prepareDisplay()
                    // Type 0: the dialog settings are built from the fragment's content type and
                    // rating.
                    val settings = com.giphy.sdk.ui.f.a(fragment.contentType, fragment.rating)

                    val dialog = d0.a.a(settings)
                    // The dialog is stored on the fragment, and a `GifSelectionListener` wrapping
                    // the fragment is assigned before the dialog is shown under the tag
                    // "gifs_dialog".
                    fragment.gifDialog = dialog
                    dialog.X2 = GifSelectionListener(fragment)
                    dialog.show(fragment.childFragmentManager, "gifs_dialog")
                }
            }
            1 -> {
                run {
                    val dialog = context as com.giphy.sdk.ui.views.d0
                    dialog.dismiss()
                }
            }
            3 -> {
                run {
                    val activity = context as CardScanActivity
                    CardScanActivity.A(activity, v)
                }
            }
            else -> {
                run {
                    // Types 2 and above, and any type not matched, come here.
                    val activity = context as SimpleScanActivity
                    SimpleScanActivity.z(activity, v)
                }
            }
        }
    }
}
