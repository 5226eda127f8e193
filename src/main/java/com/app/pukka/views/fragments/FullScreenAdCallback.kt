/*
 * Loads the chat fragment's next ad when a() is called.
 */
package com.app.pukka.views.fragments

class FullScreenAdCallback(val fragment: ChatFragment3) : com.google.android.gms.ads.k() {
    override fun a() {
        fragment.loadNextAd()
    }
}
