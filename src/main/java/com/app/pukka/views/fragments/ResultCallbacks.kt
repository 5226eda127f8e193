/*
 * Adapts one lambda to three listener types. Success results and Rx values go straight to it,
 * while fragment results go to CardScanSheet.a along with the lambda, key and bundle.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.tasks.OnSuccessListener
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import io.reactivex.functions.Consumer

class ResultCallbacks(private val callback: (result: Any?) -> Unit) : OnSuccessListener<Any?>,
    Consumer<Any?>, FragmentResultListener {
    override fun onSuccess(result: Any?) = callback(result)
    override fun accept(value: Any?) = callback(value)
    override fun onFragmentResult(requestKey: String, result: Bundle) = CardScanSheet.a(callback, requestKey, result)
}
