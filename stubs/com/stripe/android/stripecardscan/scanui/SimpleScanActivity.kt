// Stand-in for Stripe Android's com.stripe.android.stripecardscan.scanui: only the names this app uses.
// The class is named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.stripecardscan.scanui

import android.view.View

class SimpleScanActivity private constructor() {
    companion object {
        @JvmStatic
        fun B(activity: SimpleScanActivity, view: View?) {
        }

        @JvmStatic
        fun C(activity: SimpleScanActivity, view: View?) {
        }

        @JvmStatic
        fun z(activity: SimpleScanActivity, view: View?) {
        }
    }
}
