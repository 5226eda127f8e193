// Stand-in for Stripe Android's com.stripe.android.stripecardscan.cardimageverification: only the names this app uses.
// The class is named only for the machine-renamed static body (a Stripe listener lambda) the app's dispatcher calls; the stand-in does nothing in it.
package com.stripe.android.stripecardscan.cardimageverification

import android.view.View

class CardImageVerificationActivity private constructor() {
    companion object {
        @JvmStatic
        fun D(activity: CardImageVerificationActivity, view: View?) {
        }
    }
}
