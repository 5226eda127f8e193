// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads): no ad is ever loaded here, so
// loadAd answers at once through the ad listener's onAdFailedToLoad (no fill).
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.b

class AdLoader private constructor(private val adListener: AdListener?) {

    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError(3, "No fill."))
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        fun forNativeAd(listener: b.c): Builder = this

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adListener)
    }
}
