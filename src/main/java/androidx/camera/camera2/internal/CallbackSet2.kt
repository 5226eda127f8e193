/*
 * Wraps one target so it can serve as a completer resolver, a task continuation, a deferred
 * Crashlytics component handler or a Sentry event callback. Each method casts target per call and
 * then does one store or forward.
 */
package androidx.camera.camera2.internal

import android.util.Log
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.util.concurrent.atomic.AtomicReference

/**
 * As in CallbackSet, target must have the type that the called interface method casts it to.
 */
class CallbackSet2(val target: Any) :
    androidx.concurrent.futures.b.c<Void>, com.google.android.gms.tasks.h<Any?>,
    Deferred.DeferredHandler<com.google.firebase.crashlytics.internal.a>, io.sentry.a1 {

    override fun a(result: Any?) {
        val callback = target as (Any?) -> Any?
        callback.invoke(result)
    }

    override fun handle(provider: Provider<com.google.firebase.crashlytics.internal.a>) {
        val proxy = target as com.google.firebase.crashlytics.internal.c
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // Stores the component in proxy.b once the provider delivers it. The debug line is written
        // only when the tag is loggable at DEBUG.
        proxy.b.set(provider.get())

    }

    override fun e(completer: androidx.concurrent.futures.b.a<Void>): Any? {
        val session = target as g2
        // Stores the completer with no lock and no null check, so a second call replaces the
        // first.
        session.r = completer
        return "ClosingDeferrableSurfaceFuture[session=" + session + "]"
    }

    override fun f(event: io.sentry.z0) {
        (target as AtomicReference<Any?>).set(event.d)
    }
}
