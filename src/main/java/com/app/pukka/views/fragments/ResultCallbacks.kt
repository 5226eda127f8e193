package com.app.pukka.views.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.tasks.OnSuccessListener
import com.stripe.android.stripecardscan.cardscan.CardScanSheet
import io.reactivex.functions.Consumer

/**
 * One lambda serves three callback interfaces. Task successes and Rx values pass straight through,
 * and fragment results go via CardScanSheet.a.
 */
class ResultCallbacks(private val callback: (p00: Any?) -> Unit) : OnSuccessListener<Any?>,
    Consumer<Any?>, FragmentResultListener {
    override fun onSuccess(p0: Any?) = callback(p0)
    override fun accept(p0: Any?) = callback(p0)
    override fun onFragmentResult(p0: String, p1: Bundle) = CardScanSheet.a(callback, p0, p1)
}
