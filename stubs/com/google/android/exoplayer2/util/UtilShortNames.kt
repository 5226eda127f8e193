// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.util (the real ExoPlayer 2.14.2 supplies Util and the public API): only the members this app uses.
package com.google.android.exoplayer2.util

import android.content.Context

/** ParsableByteArray of [size] bytes; [a] is its data. */
class r(size: Int) {
    @JvmField val a: ByteArray = ByteArray(size)
}

/** Util, named here for [u]. */
object c0 {
    /** The user agent for HTTP requests, named after the app's package. */
    @JvmStatic
    fun u(context: Context): String = Util.getUserAgent(context, context.packageName)
}
