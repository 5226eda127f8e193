package androidx.camera.core

/**
 * Future resolvers: kind 1 completes the future from a Deferred once it finishes, and tags the
 * future with [tag].
 */
class l2(val kind: Int, val source: Any, val tag: String) : androidx.concurrent.futures.b.c<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun e(completer: androidx.concurrent.futures.b.a<Any?>): Any {
        val deferred = source as kotlinx.coroutines.i0<Any>
        deferred.invokeOnCompletion(androidx.privacysandbox.ads.adservices.java.internal.DeferredCompletionHandler(completer, deferred))
        return tag
    }
}
