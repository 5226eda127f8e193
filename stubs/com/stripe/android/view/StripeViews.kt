// Stand-in for Stripe Android's com.stripe.android.view: only the names this app uses.
// The classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ShippingMethodAdapter private constructor() {
    companion object {
        @JvmStatic
        fun c(adapter: ShippingMethodAdapter, holder: ShippingMethodViewHolder, view: View?) {
        }
    }

    class ShippingMethodViewHolder private constructor()
}

class PaymentMethodsAdapter private constructor() {
    companion object {
        @JvmStatic
        fun f(adapter: PaymentMethodsAdapter, view: View?) {
        }

        @JvmStatic
        fun g(adapter: PaymentMethodsAdapter, holder: RecyclerView.ViewHolder, view: View?) {
        }
    }
}

class AddPaymentMethodListAdapter private constructor() {
    companion object {
        @JvmStatic
        fun c(adapter: AddPaymentMethodListAdapter, holder: RecyclerView.ViewHolder, view: View?) {
        }
    }
}

class AddPaymentMethodActivity private constructor() {
    companion object {
        @JvmStatic
        fun v(activity: AddPaymentMethodActivity, result: Any?) {
        }

        @JvmStatic
        fun w(activity: AddPaymentMethodActivity, result: Any?) {
        }
    }
}

class AddPaymentMethodActivityStarter private constructor() {
    class Args private constructor()
}

class PaymentMethodsActivity private constructor() {
    companion object {
        /** [launcher] is the activity-result launcher the lambda belongs to. */
        @JvmStatic
        fun v(launcher: Any?, args: AddPaymentMethodActivityStarter.Args?) {
        }
    }
}

class PaymentFlowActivity private constructor() {
    companion object {
        @JvmStatic
        fun w(activity: PaymentFlowActivity, result: Any?) {
        }
    }
}
