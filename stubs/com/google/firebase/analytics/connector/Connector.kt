// Stand-in for Firebase Analytics' connector (com.google.firebase.analytics.connector): a =
// AnalyticsConnector, whose b(origin, listener) registers a listener and returns its handle (b), or
// null when that origin already has one.
package com.google.firebase.analytics.connector

interface a {
    fun b(origin: String, listener: Any): b?
}

interface b
