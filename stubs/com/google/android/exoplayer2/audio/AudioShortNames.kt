// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.audio: only the members this app uses.
package com.google.android.exoplayer2.audio

/** AudioRendererEventListener with a renamed callback; [a] is its event dispatcher. */
interface m {
    /** [counters] is the renderer's DecoderCounters. */
    fun h(counters: Any?)

    /** EventDispatcher: hands events to listener [b]. */
    class a(@JvmField val b: m)
}
