// Stand-in for Stripe Android's com.stripe.android (PaymentSession internals): only the members this app uses.
// The classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android

class PaymentSession private constructor() {
    companion object {
        @JvmStatic
        fun b(session: PaymentSession, result: PaymentSessionViewModel.FetchCustomerResult?) {
        }
    }
}

class PaymentSessionViewModel private constructor() {
    class FetchCustomerResult private constructor()
}
