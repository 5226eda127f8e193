// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2 (the real ExoPlayer 2.14.2 supplies the public API): only the members this app uses.
package com.google.android.exoplayer2

/** ExoPlayerImplInternal, named here for its playback-info update [d]. */
class k0 private constructor() {
    /** A timeline of media. */
    abstract class Timeline {
        /** Whether it holds no media. */
        abstract fun p(): Boolean
    }

    /** The player's playback state, with its timeline [a]. */
    class PlaybackInfo(@JvmField val a: Timeline)

    /**
     * PlaybackInfoUpdate: the new playback info [b], the acknowledged operations [c], and whether
     * there was a position discontinuity [d] (reason [e]) or a play-when-ready change [f] (reason [g]).
     */
    class d(@JvmField var b: PlaybackInfo) {
        @JvmField var c: Int = 0
        @JvmField var d: Boolean = false
        @JvmField var e: Int = 0
        @JvmField var f: Boolean = false
        @JvmField var g: Int = 0
    }
}

/** PlaylistTimeline: the timelines [j] of a playlist, one after another. */
class f1(@JvmField val j: Array<k0.Timeline>) : k0.Timeline() {
    override fun p(): Boolean = j.all { it.p() }
}

/** ExoPlayerImpl: the playback state [x] and the fields that pending updates change. */
class i0(@JvmField var x: k0.PlaybackInfo) {
    /** MediaSourceHolderSnapshot: one playlist item and its timeline [b]. */
    class a(@JvmField var b: k0.Timeline?)

    /** Operations not acknowledged yet. */
    @JvmField var s: Int = 0
    @JvmField var t: Boolean = false
    @JvmField var u: Int = 0
    @JvmField var v: Int = 0
    @JvmField var y: Int = -1
    @JvmField var z: Long = 0L

    /** The playlist items. */
    @JvmField val j: MutableList<a> = ArrayList()

    /** Takes [playbackInfo] as the player's new state. */
    fun O(
        playbackInfo: k0.PlaybackInfo,
        positionDiscontinuity: Boolean,
        positionDiscontinuityReason: Int,
        timelineChangeReason: Int,
        playWhenReadyChangeReason: Int,
        seekProcessed: Boolean
    ) {
        x = playbackInfo
    }
}
