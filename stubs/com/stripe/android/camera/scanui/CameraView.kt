// Stand-in for Stripe Android's com.stripe.android.camera.scanui: only the names this app uses.
// The class is named only for the machine-renamed static body (a Stripe lambda) the app's dispatcher calls; the stand-in does nothing in it.
package com.stripe.android.camera.scanui

class CameraView private constructor() {
    companion object {
        @JvmStatic
        fun c(view: CameraView) {
        }
    }
}
