// Stand-in for com.google.firebase.crashlytics.internal.analytics.c, the blocking analytics event
// logger, made from the event logger it wraps and its timeout unit.
package com.google.firebase.crashlytics.internal.analytics

import java.util.concurrent.TimeUnit

class c(private val logger: Any, private val timeUnit: TimeUnit)
