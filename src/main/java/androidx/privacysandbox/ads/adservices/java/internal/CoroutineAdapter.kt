package androidx.privacysandbox.ads.adservices.java.internal

import androidx.camera.core.l2
import kotlinx.coroutines.j0

/**
 * Wraps the given deferred in a future that completes when the deferred does.
 */
fun asListenableFuture(deferred: j0<*>): androidx.concurrent.futures.b.d<Any?> {
    // The deferred's element type is not kept, so the value arrives as Any?.
    return androidx.concurrent.futures.b.a<Any?>(
        l2(1, deferred, "Deferred.asListenableFuture")
    )
}
