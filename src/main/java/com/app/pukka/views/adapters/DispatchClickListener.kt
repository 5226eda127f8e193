/*
 * Routes a view click to one of five actions chosen by the type code, casting target to the type
 * that action expects. Type 0 makes every option visible in an OptionsAdapter, 1 dismisses a
 * confirm dialog and 2 copies a gifUrl to the clipboard. Code 3 and every other code hand the
 * click to static handlers.
 */
package com.app.pukka.views.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.app.pukka.views.dialgofragments.ConfirmDialogFragment2
import com.giphy.sdk.ui.views.g
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.paymentsheet.ui.PrimaryButton
import com.stripe.android.view.PaymentMethodsAdapter

class DispatchClickListener(
    val type: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> (target as OptionsAdapter).run {
                // Unlike the adapter's own more-row handler, this adds allOptions without
                // filtering out entries that are already visible.
                visibleOptions.addAll(allOptions)
                notifyDataSetChanged()
            }
            1 -> (target as ConfirmDialogFragment2).run {
                dismiss()
            }
            2 -> (target as g).run {
                val GIPHY = "Giphy"
                val clipboard = a_4?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // If any link in this chain is null, text is null and the clip is still created
                // and set.
                val text = f?.images?.original?.gifUrl
                val clip = ClipData.newPlainText(GIPHY, text)
                clipboard.setPrimaryClip(clip)
                dismiss()
            }
            3 -> BaseSheetActivity.G(target as PrimaryButton.UIState, view)
            else -> PaymentMethodsAdapter.f(target as PaymentMethodsAdapter, view)

        }
    }
}
