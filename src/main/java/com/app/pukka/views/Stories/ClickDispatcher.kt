package com.app.pukka.views.Stories

import android.view.View
import com.giphy.sdk.ui.views.d0
import com.stripe.android.stripecardscan.cardscan.CardScanActivity
import com.stripe.android.stripecardscan.scanui.SimpleScanActivity

// Handles clicks for one of several targets, selected by type.
class ClickDispatcher constructor(val type: Int, val context: Any?) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Type 2 has no branch of its own, so it and any type above 3 reach the SimpleScanActivity
        // branch, where context must be that activity.
        when (type) {
            0 -> {
                run {
                    val thiz = context as StoriesFragment
                    thiz.prepareDisplay()
                    val settings = com.giphy.sdk.ui.f.a(thiz.contentType, thiz.rating)

                    val dialog = d0.a.a(settings)
                    // The dialog and its selection listener are attached to this fragment before
                    // it is shown, so picks reach this fragment. It is shown on the child fragment
                    // manager under the "gifs_dialog" tag.
                    thiz.gifDialog = dialog
                    dialog.X2 = GifSelectionListener(thiz)
                    dialog.show(thiz.childFragmentManager, "gifs_dialog")
                }
            }
            1 -> {
                run {
                    val thiz = context as com.giphy.sdk.ui.views.d0
                    thiz.dismiss()
                }
            }
            3 -> {
                run {
                    val thiz = context as CardScanActivity
                    CardScanActivity.A(thiz, v)
                }
            }
            else -> {
                run {
                    val thiz = context as SimpleScanActivity
                    SimpleScanActivity.z(thiz, v)
                }
            }
        }
    }
}
