// Stand-in for Stripe Android's com.stripe.android.paymentsheet (PaymentSheet and the activities' internals): only the members this app uses.
// PaymentSheet presents nothing: presenting reports `result` (Canceled unless a test sets another) to the callback.
// The activity classes are named only for the machine-renamed static bodies (Stripe's own listener lambdas) the app's dispatchers call; the stand-in does nothing in them.
package com.stripe.android.paymentsheet

import android.content.res.ColorStateList
import android.view.View
import androidx.fragment.app.Fragment
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel

/** The outcome of presenting a [PaymentSheet]. */
sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}

/** Hears the outcome of presenting a [PaymentSheet]. */
fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

/** Stripe's payment sheet, hosted by [fragment]; outcomes go to [callback]. */
class PaymentSheet(
    private val fragment: Fragment,
    private val callback: PaymentSheetResultCallback
) {
    /** What presenting reports; a test may set it. */
    var result: PaymentSheetResult = PaymentSheetResult.Canceled

    /** Presents the sheet for the PaymentIntent [paymentIntentClientSecret]: reports [result] at once. */
    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        callback.onPaymentSheetResult(result)
    }

    class Configuration(
        val merchantDisplayName: String,
        val customer: CustomerConfiguration? = null,
        val primaryButtonColor: ColorStateList? = null
    )

    class CustomerConfiguration(val id: String, val ephemeralKeySecret: String)

    class GooglePayConfiguration(
        val environment: Environment,
        val countryCode: String,
        val currencyCode: String
    ) {
        enum class Environment {
            Production
        }
    }
}

class PaymentSheetActivity private constructor() {
    companion object {
        @JvmStatic
        fun Q(activity: PaymentSheetActivity, view: View?) {
        }

        @JvmStatic
        fun K(activity: PaymentSheetActivity, value: Boolean) {
        }

        @JvmStatic
        fun S(activity: PaymentSheetActivity, event: BaseSheetViewModel.Event) {
        }
    }
}

class PaymentOptionsActivity private constructor() {
    companion object {
        @JvmStatic
        fun L(activity: PaymentOptionsActivity, result: PaymentOptionResult?) {
        }
    }
}

class PaymentOptionResult private constructor()
