// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.decoder: only the members this app uses.
package com.google.android.exoplayer2.decoder

import java.util.ArrayDeque

/** OutputBuffer; [a] is its owner. */
open class g {
    /** Owner: [c] takes back a released buffer. */
    interface a {
        fun c(buffer: g)
    }
}

/**
 * SimpleDecoder: [b_3] is its lock, [c_3] the queued input, and [f_3] holds the [h] free output
 * buffers.
 */
abstract class h(outputBufferCount: Int) {
    @JvmField val b_3: Any = Any()
    @JvmField val c_3: ArrayDeque<Any> = ArrayDeque()
    @JvmField val f_3: Array<g?> = arrayOfNulls(outputBufferCount)
    @JvmField var h: Int = 0
}
