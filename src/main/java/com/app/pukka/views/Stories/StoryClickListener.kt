/*
 * Routes clicks from several unrelated screens through one listener. The action number picks a
 * branch, and that branch casts target to the type it expects. A target of the wrong type throws
 * ClassCastException on click, and any action outside 0 to 5 and 7 to 9, including 6, falls to the
 * last branch.
 */
package com.app.pukka.views.Stories

import android.view.View
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import com.app.pukka.views.fragments.CameraPreviewFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.GifPickerCallback
import com.giphy.sdk.ui.views.d0
import com.stripe.android.paymentsheet.PaymentSheetActivity
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.stripecardscan.cardscan.CardScanActivity
import com.stripe.android.stripecardscan.scanui.SimpleScanActivity

/**
 * Click listener shared by several screens; [action] selects the handler run on [target].
 */
class StoryClickListener(val action: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Pauses the story before the gifts dialog opens, passing the current story's user
                // id as receiverId.
                val fragment = target as StoriesFragment
                fragment.pauseStory()
                GiftsDialogFragment().apply {
                    arguments = android.os.Bundle().apply { putString("receiverId", fragment.currentStory().user._id) }
                }.show(fragment.childFragmentManager, "")
            }
            1 -> {
                (target as SubscriptionActivity).onBackPressed()
            }
            2 -> {
                (target as CameraDialogFragment).takePhoto()
            }
            3 -> {
                (target as CameraPreviewFragment).dismiss()
            }
            4 -> {
                val fragment = target as ChatFragment
                // Builds the picker from the chat fragment's giphy settings and selected content
                // type. A GifPickerCallback for that fragment is stored on the dialog before it is
                // shown under the "gifs_dialog" tag.
                val dialog = d0.a.a(com.giphy.sdk.ui.f.a(fragment.giphySettings, fragment.selectedContentType))
                dialog.X2 = GifPickerCallback(fragment)
                dialog.show(fragment.childFragmentManager, "gifs_dialog")
            }
            5 -> {
                // The target must be a function with no arguments, and it is run directly on
                // click.
                val callback = target as () -> Unit
                callback()
            }
            // Actions 7 to 9 and the fallback pass the cast target and the clicked view to static
            // helpers on those activity classes.
            7 -> PaymentSheetActivity.Q(target as PaymentSheetActivity, view)
            8 -> BaseSheetActivity.D(target as BaseSheetActivity, view)
            9 -> CardScanActivity.z(target as CardScanActivity, view)
            else -> SimpleScanActivity.B(target as SimpleScanActivity, view)
        }
    }
}
