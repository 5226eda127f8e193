package com.app.pukka.utils

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * The status argument, including any per-adapter failures, is not examined here.
 */
class InitCompleteListener(val kind: Int) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // Nothing to do once the ads SDK has finished initializing.
    }

}
