// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.extractor: only the members this app uses.
package com.google.android.exoplayer2.extractor

/** ExtractorInput: [h] peeks [length] bytes at [offset] of the peek buffer into [target]. */
interface e {
    fun h(offset: Int, length: Int, allowEndOfInput: Boolean, target: ByteArray): Boolean
}
