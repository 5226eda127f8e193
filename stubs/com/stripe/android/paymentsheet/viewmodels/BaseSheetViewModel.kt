// Stand-in for Stripe Android's com.stripe.android.paymentsheet.viewmodels: only the names this app uses.
package com.stripe.android.paymentsheet.viewmodels

class BaseSheetViewModel private constructor() {
    class Event private constructor()
}
