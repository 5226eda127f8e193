// Stand-in for Stripe Android's com.stripe.android.stripecardscan.cardscan: only the names this app uses.
// The classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's callers use; the stand-in does nothing in them.
package com.stripe.android.stripecardscan.cardscan

import android.os.Bundle
import android.view.View

class CardScanActivity private constructor() {
    companion object {
        @JvmStatic
        fun A(activity: CardScanActivity, view: View?) {
        }

        @JvmStatic
        fun C(activity: CardScanActivity, view: View?) {
        }

        @JvmStatic
        fun z(activity: CardScanActivity, view: View?) {
        }
    }
}

class CardScanSheet private constructor() {
    companion object {
        /** The sheet's fragment-result listener: there is no card scanner, so no result reaches [callback]. */
        @JvmStatic
        fun a(callback: (Any?) -> Unit, requestKey: String, result: Bundle) {
        }
    }
}
