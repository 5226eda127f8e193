// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.source (the real ExoPlayer 2.14.2 supplies the public API): only the members this app uses.
package com.google.android.exoplayer2.source

/** MediaPeriod, named here for its callback [a]. */
interface x {
    /** MediaPeriod.Callback: [a] is told when a period is prepared. */
    interface a {
        fun a(period: x)
    }
}

/** ProgressiveMediaPeriod: [X] is its callback and [x2] whether it was released. */
class s : x {
    @JvmField var x2: Boolean = false

    lateinit var X: x.a

    /** An internal step of preparation; the stand-in loads nothing, so there is nothing to do. */
    fun x() {
    }
}
