// Stand-in for the Giphy SDK's com.giphy.sdk.analytics.batching (pingback collector, machine-renamed `c`): only the members this app uses.
package com.giphy.sdk.analytics.batching

import com.giphy.sdk.analytics.models.Session
import java.util.LinkedList

/** Collects analytics sessions and flushes them to GIPHY. */
class c {
    /** Sessions waiting to be sent, newest first. */
    @JvmField val e: LinkedList<Session> = LinkedList()

    /** Flushes the waiting sessions. The stand-in has no analytics service, so nothing is sent. */
    fun a() {
    }
}
