// Stand-in for com.google.android.gms.ads.nativead: NativeAdView (a plain FrameLayout, the root of the
// story ad layout) and b.c, the native-ad-loaded listener (d receives the ad).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.internal.ads.vz

open class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class b private constructor() {
    fun interface c {
        fun d(nativeAd: vz)
    }
}
