// Stand-in for Stripe Android's com.stripe.android.googlepaylauncher: only the names this app uses.
// The classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.googlepaylauncher

import org.json.JSONObject

class GooglePayLauncher private constructor() {
    class Result private constructor()
}

class GooglePayLauncherActivity private constructor() {
    companion object {
        @JvmStatic
        fun v(activity: GooglePayLauncherActivity, result: GooglePayLauncher.Result) {
        }
    }
}

class StripeGooglePayActivity private constructor() {
    companion object {
        /** [task] is the Google Pay task that completed. */
        @JvmStatic
        fun v(activity: StripeGooglePayActivity, paymentDataRequest: JSONObject, task: Any?) {
        }
    }
}
