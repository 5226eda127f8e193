// Stand-in for LightCompressor's renamed track helper (com.abedelazizshe.lightcompressorlibrary.utils.a),
// which no registry serves.
package com.abedelazizshe.lightcompressorlibrary.utils

import android.media.MediaExtractor
import android.media.MediaFormat

object a {
    /** Index of the extractor's first video (or, with isVideo false, audio) track, or -1. */
    @JvmStatic
    fun a(extractor: MediaExtractor, isVideo: Boolean): Int {
        val prefix = if (isVideo) "video/" else "audio/"
        for (index in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.startsWith(prefix)) return index
        }
        return -1
    }
}
