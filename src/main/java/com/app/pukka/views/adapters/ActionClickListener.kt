/*
 * Routes a view click to one of four handlers chosen by the type code given at construction,
 * casting target to the type that code expects. A type and target that do not match throw
 * ClassCastException on the first click.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.views.interfaces.LiveStreamListener
import com.giphy.sdk.ui.views.h
import com.giphy.sdk.ui.views.z0
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationActivity

class ActionClickListener(
    val type: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Type 0 needs the adapter's context to implement LiveStreamListener, or this cast
            // throws.
            0 -> (target as LiveStreamAdapter).run {
                (context as LiveStreamListener).onLiveStreamClicked()
            }
            1 -> (target as h).run {
                i2(media.id)
                dismiss()
            }
            2 -> (target as z0).run {
                v1?.a()
                dismiss()

            }
            else -> CardImageVerificationActivity.D(target as CardImageVerificationActivity, view)

        }
    }
}
