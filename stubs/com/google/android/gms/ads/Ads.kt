// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): AdListener, LoadAdError,
// FullScreenContentCallback (short name k), OnPaidEventListener (short name q) and MobileAds.initialize,
// which completes at once. No ad is ever loaded here.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

class LoadAdError(private val code: Int, private val message: String) {
    override fun toString(): String = "LoadAdError{code=$code, message=$message}"
}

/** FullScreenContentCallback under its short name. */
abstract class k {
    open fun a() {}
}

/**
 * OnPaidEventListener under its short name; the ad value is androidx.compose.ui.graphics.z.
 */
fun interface q {
    fun d(value: androidx.compose.ui.graphics.z)
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(object : InitializationStatus {})
    }
}
