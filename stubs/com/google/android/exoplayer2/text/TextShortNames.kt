// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.text (subtitle decoding): only the members this app uses.
package com.google.android.exoplayer2.text

/** A subtitle decoder with [outputBufferCount] output buffers. */
class c(outputBufferCount: Int) : com.google.android.exoplayer2.decoder.h(outputBufferCount)

/** A subtitle output buffer: [a] its flags and [c] its subtitle. */
open class j : com.google.android.exoplayer2.decoder.g() {
    @JvmField var a: Int = 0
    @JvmField var c: Any? = null
}
