// Stand-in for the Facebook SDK's renamed Utility (com.facebook.internal.h0), which no release
// holds under this name: I reads a stream to text, o gives the data-processing options (none set).
package com.facebook.internal

import java.io.InputStream
import org.json.JSONObject

object h0 {
    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun I(stream: InputStream): String = stream.use { it.readBytes().toString(Charsets.UTF_8) }

    /** The data-processing options set for the SDK: none here, so null. */
    @JvmStatic
    fun o(): JSONObject? = null
}
