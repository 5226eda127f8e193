/*
 * Forwards the end of a deferred to a completer, choosing by the cause it is invoked with: null
 * passes deferred.i() to completer.a, a CancellationException cancels the completer's future, and
 * any other throwable goes to completer.b.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.i0

class DeferredCompletionHandler(
    val completer: androidx.concurrent.futures.b.a<Any?>,
    val deferred: i0<Any>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            // An is check, so subclasses of CancellationException take this path too.
            if (cause is CancellationException) {
                // Cancel the future and release the completer's references once it is cancelled
                completer.d = true
                val future = completer.b
                if (future != null && future.b.cancel(true)) {
                    completer.a_4 = null
                    completer.b = null
                    completer.c = null
                }
            } else {
                completer.b(cause)
            }
        } else {
            completer.a(deferred.i())
        }
    }
}
