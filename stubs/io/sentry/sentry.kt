// Stand-in for renamed names under Sentry's io.sentry package that no Sentry release holds
// (the served artifacts are io.sentry:sentry / sentry-android-core, whose classes carry public
// names): only the members this app calls or overrides.
package io.sentry

import java.io.IOException

/** Hub (IHub): [a] flushes queued events, waiting at most the given milliseconds. */
interface w {
    fun a(timeoutMillis: Long)
}

/** Options (SentryOptions): how long a flush may wait, 15 s unless changed. */
open class f2 {
    var flushTimeoutMillis: Long = 15000L
}

/** Logger (ILogger). */
interface x

/** JSON object writer (ObjectWriter): [I] writes a name, [J] a value. */
interface k0 {
    @Throws(IOException::class)
    fun I(name: String): k0

    @Throws(IOException::class)
    fun J(logger: x, value: Any?): k0
}

interface i0 {
    /** Supplier of a value. */
    interface b {
        fun g(): Any?
    }
}

interface j0 {
    fun u0(): Any?
}

/** Callback told of a [z0]. */
interface a1 {
    fun f(event: z0)
}

/** Carries the value [d] that an [a1] callback takes. */
open class z0 {
    @JvmField
    var d: Any? = null
}

/** Argument of io.sentry.android.core.j.a. */
interface d0
