// Stand-in for com.google.android.gms.ads.initialization: the status handed to the init listener.
package com.google.android.gms.ads.initialization

interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
