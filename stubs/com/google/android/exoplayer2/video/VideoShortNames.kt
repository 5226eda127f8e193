// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.video (the real ExoPlayer 2.14.2 supplies the public API): only the members this app uses.
package com.google.android.exoplayer2.video

import android.view.Surface

/** VideoRendererEventListener with renamed callbacks; [a] is its event dispatcher. */
interface t {
    fun d(decoderName: String?)

    /** [counters] is the renderer's DecoderCounters. */
    fun K(counters: Any?)

    fun l(surface: Surface?)

    /** [counters] is the renderer's DecoderCounters. */
    fun x(counters: Any?)

    /** EventDispatcher: hands events to listener [b]. */
    class a(@JvmField val b: t)
}
