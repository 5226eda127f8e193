// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.video (the real ExoPlayer 2.14.2 supplies the public API): only the members this app uses.
package com.google.android.exoplayer2.video

import android.view.Surface

/**
 * VideoListener with a renamed size callback [a]. The real player's onVideoSizeChanged is passed
 * on to it, each value matched to the parameter that names it.
 */
interface n : VideoListener {
    fun a(videoWidth: Int, pixelRatio: Float, videoHeight: Int, rotation: Int)

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) = a(width, pixelWidthHeightRatio, height, unappliedRotationDegrees)
}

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
