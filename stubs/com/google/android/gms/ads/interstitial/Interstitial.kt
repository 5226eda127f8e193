// Stand-in for the Google Mobile Ads SDK's interstitial ads (com.google.android.gms.ads.interstitial)
// and AdRequest: a load never fills, so the callback is told the ad failed and no ad is shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    var fullScreenContentCallback: com.google.android.gms.ads.k? = null

    abstract fun show(activity: Activity)

    companion object {
        /** No ad is loaded here: the callback always hears "no fill" (code 3). */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdFailedToLoad(LoadAdError(3, "No fill."))
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
