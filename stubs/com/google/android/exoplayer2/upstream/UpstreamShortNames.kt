// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.upstream (the real ExoPlayer 2.14.2 supplies the public API): only the members this app uses.
package com.google.android.exoplayer2.upstream

/** DefaultBandwidthMeter, named here for [a]. */
class o private constructor() {
    class a private constructor() {
        companion object {
            /** An internal update of [meter]; the stand-in measures nothing, so there is nothing to update. */
            @JvmStatic
            fun b(meter: o) {
            }
        }
    }
}
