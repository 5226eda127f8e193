// Stand-in for the Giphy SDK's com.giphy.sdk.core.network.api (API client and completion handler, machine-renamed `a`, `d`): only the members this app uses.
package com.giphy.sdk.core.network.api

import java.util.concurrent.Executor

/**
 * CompletionHandler: receives a request's result or its error.
 * Declared without a type parameter because most callers cast to it bare (`as api.a`).
 */
interface a {
    fun a(result: Any?, error: Throwable?)
}

/** The GIPHY API client; [b_3] supplies the executor that completion handlers run on. */
class d(@JvmField val b_3: Session) {
    /** The client's network session. */
    interface Session {
        /** The executor on which results are delivered. */
        fun c(): Executor
    }
}
