// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.drm (DRM event dispatch): only the members this app uses.
package com.google.android.exoplayer2.drm

/** A DRM session event listener with renamed callbacks; [a] is one listener registration. */
interface f {
    fun O(a: Any?, b: Any?)

    fun q(a: Any?, b: Any?)

    /** A listener registration, holding the two values its events are called with. */
    class a(@JvmField val a: Any?, @JvmField val b: Any?)
}

/** A DRM session callback with a renamed method [b]. */
interface a {
    fun b(error: Any?)
}
