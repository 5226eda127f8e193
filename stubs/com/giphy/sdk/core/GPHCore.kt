// Stand-in for the Giphy SDK's com.giphy.sdk.core (GPHCore, machine-renamed `a`): only the members this app calls.
package com.giphy.sdk.core

import com.giphy.sdk.core.network.response.MediaResponse

/** GPHCore: the entry point for GIPHY API requests. */
object a {
    /**
     * GPHCore.gifById: looks up one GIF by id and hands the answer to [completionHandler].
     * The stand-in has no GIPHY service behind it, so it answers at once with no media and an
     * error saying so.
     */
    fun a(gifId: String, completionHandler: (MediaResponse?, Throwable?) -> Unit) {
        completionHandler(null, IllegalStateException("No GIPHY service: gif \"$gifId\" not found"))
    }
}
