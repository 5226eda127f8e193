/*
 * Receives the ads initialization-complete notice and discards the status, so nothing happens once
 * it finishes.
 */
package com.app.pukka.views.fragments

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdsInitCallback : OnInitializationCompleteListener{
    override fun onInitializationComplete(status: InitializationStatus) =Unit
}
