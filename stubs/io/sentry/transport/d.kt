// Stand-in for Sentry's renamed clock interface io.sentry.transport.d (ICurrentDateProvider),
// which no Sentry release holds under this name.
package io.sentry.transport

interface d {
    /** The current time in milliseconds. */
    fun i(): Long
}
