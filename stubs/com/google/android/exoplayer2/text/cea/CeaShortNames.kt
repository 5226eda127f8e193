// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.text.cea: only the members this app uses.
package com.google.android.exoplayer2.text.cea

import java.util.ArrayDeque

/** CeaDecoder: [b_3] holds its free output buffers. */
class d {
    /** A CEA output buffer. */
    class b : com.google.android.exoplayer2.text.j()

    @JvmField val b_3: ArrayDeque<b> = ArrayDeque()
}
