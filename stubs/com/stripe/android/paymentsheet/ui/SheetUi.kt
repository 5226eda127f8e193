// Stand-in for Stripe Android's com.stripe.android.paymentsheet.ui: only the names this app uses.
// The classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.paymentsheet.ui

import android.view.View

class BaseSheetActivity private constructor() {
    companion object {
        @JvmStatic
        fun A(activity: BaseSheetActivity, value: Boolean?) {
        }

        @JvmStatic
        fun D(activity: BaseSheetActivity, view: View?) {
        }

        @JvmStatic
        fun E(activity: BaseSheetActivity, value: Boolean?) {
        }

        @JvmStatic
        fun G(state: PrimaryButton.UIState, view: View?) {
        }

        @JvmStatic
        fun v(activity: BaseSheetActivity, value: Boolean?) {
        }
    }
}

class PrimaryButton private constructor() {
    class UIState private constructor()
}
