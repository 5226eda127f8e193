// Stand-in for Stripe Android's com.stripe.android.stripe3ds2.views: only the names this app uses.
// The classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.stripe3ds2.views

import android.view.View

class ChallengeFragment private constructor() {
    companion object {
        @JvmStatic
        fun i0(fragment: ChallengeFragment, view: View?) {
        }

        @JvmStatic
        fun k0(fragment: ChallengeFragment, value: Unit) {
        }

        @JvmStatic
        fun m0(fragment: ChallengeFragment, view: View?) {
        }
    }
}

class ChallengeActivity private constructor() {
    companion object {
        @JvmStatic
        fun z(button: ThreeDS2Button, activity: ChallengeActivity, view: View?) {
        }
    }
}

class ThreeDS2Button private constructor()

class InformationZoneView private constructor() {
    companion object {
        @JvmStatic
        fun a(view: View) {
        }

        @JvmStatic
        fun b(zone: InformationZoneView, view: View?) {
        }

        @JvmStatic
        fun c(zone: InformationZoneView, view: View?) {
        }
    }
}
