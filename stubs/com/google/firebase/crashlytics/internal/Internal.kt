// Stand-in for short names in com.google.firebase.crashlytics.internal: a = the native crash
// component, c = its deferred proxy (b holds the component once it is available).
package com.google.firebase.crashlytics.internal

import java.util.concurrent.atomic.AtomicReference

interface a

class c {
    @JvmField
    val b: AtomicReference<a?> = AtomicReference(null)
}
