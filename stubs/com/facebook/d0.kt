// Stand-in for the Facebook SDK's renamed GraphRequest (com.facebook.d0), which no release holds
// under this name: d0.c.h makes a POST request (newPostRequest), d() runs it (executeAsync), d0.b
// is its callback. The stand-in reaches no server, so a request is never sent and its callback
// never runs.
package com.facebook

import org.json.JSONObject

class d0 private constructor(
    private val graphPath: String?,
    private val graphObject: JSONObject?,
    private val callback: b?
) {
    /** Told of a request's response. */
    interface b

    /** Sends the request; nothing is sent from this stand-in. */
    fun d() {}

    companion object c {
        @JvmStatic
        fun h(accessToken: Any?, graphPath: String?, graphObject: JSONObject?, callback: b?): d0 =
            d0(graphPath, graphObject, callback)
    }
}
