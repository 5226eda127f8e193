// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.ui (the real ExoPlayer 2.14.2 supplies PlayerView and the public API): only the members this app uses.
package com.google.android.exoplayer2.ui

/** PlayerControlView, named here for two internal update steps the app's dispatchers run. */
class c {
    /** An internal update step; the stand-in holds no controls, so there is nothing to update. */
    fun j() {
    }

    /** An internal update step; the stand-in holds no controls, so there is nothing to update. */
    fun c() {
    }
}
