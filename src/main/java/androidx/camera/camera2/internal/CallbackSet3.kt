/*
 * Groups several single-method callbacks into one class, and each method casts the shared target
 * to the type it needs, so a wrong target throws ClassCastException. The provider callback
 * connects an analytics connector to crash reporting. It registers a listener under one origin and
 * falls back to a second origin if that fails. On success it copies the stored breadcrumbs into a
 * new handler while holding a lock, then installs the handler and receiver. The task continuation
 * turns an enqueue result into a Boolean and deletes the report file when enqueueing worked. The
 * completer method posts its work to an executor.
 */
package androidx.camera.camera2.internal

import android.util.Log

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CallbackSet3(val target:Any?) :
    androidx.concurrent.futures.b.c<Any?>, com.google.android.gms.tasks.g,
    com.google.android.datatransport.runtime.synchronization.b.a<Any?>, com.google.firebase.inject.a.a_2<Any?>,
    com.google.android.gms.tasks.c<Any?, Any?> {

    /**
     * Runs once the connector is available from the provider, and the same logger instance serves
     * every log line here.
     */
    override fun b(provider: com.google.firebase.inject.b<Any?>) {
        val crashlytics = target as com.google.firebase.crashlytics.a
        val logger = com.facebook.imagepipeline.cache.n.Z
        logger.p("AnalyticsConnector now available.")
        val analyticsConnector = provider.get() as com.google.firebase.analytics.connector.a
        val analyticsConnectorWrapper = androidx.compose.ui.graphics.vector.d(analyticsConnector)
        val crashlyticsOriginAnalyticsEventLogger: com.google.firebase.crashlytics.b = com.google.firebase.crashlytics.b()
        // The "clx" origin is tried first, and a null return means it was not registered. In that
        // case the "crash" origin is tried next, and the warning is logged only when that second
        // attempt succeeds.
        var registration: com.google.firebase.analytics.connector.b? = analyticsConnector.b("clx", crashlyticsOriginAnalyticsEventLogger)
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            registration =
                analyticsConnector.b("crash", crashlyticsOriginAnalyticsEventLogger)
            if (registration != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        // Registration stays null only when both origins were refused, which leads to the final
        // else branch.
        if (registration != null) {
            logger.p("Registered Firebase Analytics listener.")
            val breadcrumbHandler = androidx.compose.ui.platform.x0(13, 0)
            val analyticsConnectorReceiver = com.google.firebase.crashlytics.internal.analytics.c(analyticsConnectorWrapper, TimeUnit.MILLISECONDS)
            // Holding the lock on crashlytics makes the breadcrumb replay and all four assignments
            // one step for any other code that synchronizes on the same object. Breadcrumbs
            // already stored in crashlytics.c go through the new handler before it becomes the
            // active one.
            synchronized(crashlytics) {
                for (breadcrumb in crashlytics.c as ArrayList<com.google.firebase.crashlytics.internal.breadcrumbs.a>) {
                    breadcrumbHandler.b(breadcrumb)
                }
                // The listener object gets the same handler and receiver as crashlytics, so events
                // from the registered origin and direct calls share one pair.
                crashlyticsOriginAnalyticsEventLogger.b = breadcrumbHandler
                crashlyticsOriginAnalyticsEventLogger.a = analyticsConnectorReceiver
                crashlytics.b = breadcrumbHandler
                crashlytics.a = analyticsConnectorReceiver
            }
        } else {
            logger.a0("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    /**
     * Returns true whenever the task succeeded, even if deleting the file fails, because that
     * failure is only logged. For example, a successful task with a file that is already gone logs
     * the warning and still returns true, while a failed task returns false and logs task.k().
     */
    override fun then(task: com.google.android.gms.tasks.l<Any?>):Any? {
        val result: Boolean
        if (task.p()) {
            val report  = task.l() as com.google.firebase.crashlytics.internal.common.y
            com.facebook.imagepipeline.cache.n.Z.p("Crashlytics report successfully enqueued to DataTransport: " + report.c())
            val reportFile = report.b()
            if (reportFile.delete()) {
                com.facebook.imagepipeline.cache.n.Z.p("Deleted report file: " + reportFile.getPath())
            } else {
                com.facebook.imagepipeline.cache.n.Z.a0("Crashlytics could not delete report file: " + reportFile.getPath(), null)
            }
            result = true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.k())
            result = false
        }
        return result
    }

    /**
     * Always returns null after calling i.c() on the target.
     */
    override fun c(): Any? {
        (target as com.google.android.datatransport.runtime.scheduling.jobscheduling.l).i.c()
        return null
    }

    /**
     * The returned string is only a label. The completer is passed to TaskRunnable8(0, ...), which runs
     * later on control.c.
     */
    override fun e(completer: androidx.concurrent.futures.b.a<Any?>): Any? {
        val control = target as v
        control.c.execute(TaskRunnable8(0, control, completer))
        return "triggerAf"
    }

    /**
     * For every exception the target callback receives an empty list. The "Place not found" log
     * line is only an extra for the b exception type.
     */
    override fun f(exception: Exception) {
        if (exception is com.google.android.gms.common.api.b) {
            Log.e("PlacesAutoComplete", "Place not found: " + exception.a.b)
        }
        (target as (Any?) -> Any?).invoke(emptyList<Any>())
    }



}
