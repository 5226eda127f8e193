// Stand-in for Stripe Android's com.stripe.android.camera: only the names this app uses.
// The class is named only for the machine-renamed static bodies (Stripe's own lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.camera

class Camera1Adapter private constructor() {
    companion object {
        @JvmStatic
        fun d(adapter: Camera1Adapter) {
        }

        @JvmStatic
        fun e(adapter: Camera1Adapter, error: Throwable) {
        }

        @JvmStatic
        fun f(adapter: Camera1Adapter) {
        }
    }
}
