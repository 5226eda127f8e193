/*
 * Drives Firebase library branches through the small task and callback classes that wrap them.
 * Each test then checks the returned value, the completed task or the object the branch wrote to.
 * prefs opens the same shared-preferences file the messaging code uses, so the queue and auto-init
 * tests see what the branches stored there. Each test builds its own objects; only that file is
 * common to them.
 */
package com.app.pukka.internal

import android.content.Context
import android.os.Bundle
import androidx.camera.camera2.internal.TaskRunnable
import androidx.camera.camera2.internal.CallbackSet3
import androidx.camera.camera2.internal.CallbackSet4
import androidx.camera.camera2.internal.TaskRunnable9
import androidx.camera.camera2.internal.TaskRunnable10
import androidx.camera.camera2.internal.TaskRunnable11
import androidx.camera.core.impl.CallbackSet
import androidx.camera.core.TaskRunnable6
import androidx.compose.ui.platform.x0
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.tasks.m
import com.google.android.gms.tasks.o as Tasks
import com.google.firebase.analytics.connector.a as AnalyticsConnector
import com.google.firebase.components.u as OptionalProvider
import com.google.firebase.crashlytics.a as Crashlytics
import com.google.firebase.crashlytics.internal.breadcrumbs.a as BreadcrumbHandler
import com.google.firebase.crashlytics.internal.common.y as Report
import com.google.firebase.inject.a.a_2 as DeferredHandler
import com.google.firebase.inject.b as Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.o as TokenSource
import com.google.firebase.messaging.z as PreferencesQueue
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Firebase Messaging, Crashlytics and components branches, as those libraries call them. */
@RunWith(RobolectricTestRunner::class)
class FirebaseInternalsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = context.getSharedPreferences("com.google.firebase.messaging", 0)

    /**
     * The pairs become bundle strings in order, and the completed task is handed to then.
     * runCatching turns a thrown error into a failed Result whose message the tests read.
     */
    private fun register(vararg answer: Pair<String, String>) = runCatching {
        CallbackSet(com.google.firebase.messaging.n()).then(Tasks.e<Any?>(Bundle().apply { answer.forEach { putString(it.first, it.second) } }))
    }

    @Test
    fun aRegisterAnswerGivesTheTokenOrItsError() {
        // When both registration_id and error are present, the token is returned and the error is
        // ignored.
        assertEquals("tok", register("registration_id" to "tok", "error" to "X").getOrThrow())
        // An unregistered key alone is returned as the result.
        assertEquals("app", register("unregistered" to "app").getOrThrow())
        // RST is not passed through but is reported as INSTANCE_ID_RESET, while
        // TOO_MANY_REGISTRATIONS below comes back as given.
        assertEquals("INSTANCE_ID_RESET", register("error" to "RST").exceptionOrNull()!!.message)
        assertEquals("TOO_MANY_REGISTRATIONS", register("error" to "TOO_MANY_REGISTRATIONS").exceptionOrNull()!!.message)
        // A bundle with no token and no error fails as SERVICE_NOT_AVAILABLE.
        assertEquals("SERVICE_NOT_AVAILABLE", register().exceptionOrNull()!!.message)
    }

    @Test
    fun aTokenOrItsFailureCompletesTheTask() {
        val got = m<Any?>()
        // The source's value completes the task. In the second case the IOException fails it
        // instead, keeping its message.
        TaskRunnable(5, TokenSource { "tok" }, got).run()
        assertEquals("tok", got.task.l())
        val failed = m<Any?>()
        TaskRunnable(5, TokenSource { throw IOException("offline") }, failed).run()
        assertEquals("offline", failed.task.k()!!.message)
    }

    @Test
    fun theQueueIsWrittenWithASeparatorAfterEachEntry() {
        val queue = PreferencesQueue(prefs, "topic_operation_queue", ",").apply { d.add("S!a"); d.add("U!b") }
        TaskRunnable6(6, queue).run()
        // The separator follows every entry, so two entries leave a trailing comma rather than
        // being joined.
        assertEquals("S!a,U!b,", prefs.getString("topic_operation_queue", null))
    }

    @Test
    fun autoInitSyncsTheTokenUnlessTurnedOff() {
        var syncs = 0
        // A fresh instance per call makes each run read the auto_init flag again. Overriding d
        // counts its calls instead of running it.
        fun messaging() = object : FirebaseMessaging(context, FirebaseMessaging.App(true)) { override fun d() { syncs++ } }
        TaskRunnable11(10, messaging()).run()
        assertEquals(1, syncs)
        // commit writes synchronously, so the next instance already sees auto_init false and d is
        // not called a second time.
        prefs.edit().putBoolean("auto_init", false).commit()
        TaskRunnable11(10, messaging()).run()
        assertEquals(1, syncs)
    }

    private fun connector(register: (String) -> com.google.firebase.analytics.connector.b?) = object : AnalyticsConnector {
        override fun b(origin: String, listener: Any) = register(origin)
    }

    @Test
    fun analyticsIsRegisteredUnderCrashOriginWhenClxIsTakenAndStoredBreadcrumbsReplayed() {
        val crashlytics = Crashlytics()
        val early = object : BreadcrumbHandler {}
        // Before any analytics connector arrives, the handler is only stored in c.
        CallbackSet(crashlytics).b(early)
        assertEquals(listOf(early), crashlytics.c)
        val origins = ArrayList<String>()
        // The connector returns null for clx and a listener handle for crash, so both origins are
        // tried in that order. The stored handler ends up inside the x0 that b now holds.
        CallbackSet3(crashlytics).b(Provider { connector { origins.add(it); if (it == "crash") object : com.google.firebase.analytics.connector.b {} else null } })
        assertEquals(listOf("clx", "crash"), origins)
        assertSame(early, (crashlytics.b as x0).handler)

        val refused = Crashlytics()
        // When every origin is refused, b becomes an instance of the breadcrumbs c class.
        CallbackSet3(refused).b(Provider { connector { null } })
        assertTrue(refused.b is com.google.firebase.crashlytics.internal.breadcrumbs.c)
    }

    @Test
    fun anEnqueuedReportHasItsFileDeleted() {
        val file = File.createTempFile("report", ".json")
        val report = object : Report { override fun c() = "session-1"; override fun b() = file }
        // A completed task carrying a report yields true and deletes the report's file. The failed
        // task below yields false.
        assertEquals(true, CallbackSet3(null).then(Tasks.e<Any?>(report)))
        assertFalse(file.exists())
        assertEquals(false, CallbackSet3(null).then(m<Any?>().apply { a(IOException("full")) }.task))
    }

    @Test
    fun anOptionalProviderIsProvidedOnceAndDeferredHandlersFanOut() {
        val seen = ArrayList<String>()
        // Both handlers sit behind one, so a single provide call must reach them in order.
        val fanOut = CallbackSet4(DeferredHandler<Any?> { seen.add("first:" + it.get()) }, DeferredHandler<Any?> { seen.add("second:" + it.get()) })
        val optional = OptionalProvider<Any?>(fanOut, OptionalProvider.d as Provider<Any?>)
        val provider = Provider<Any?> { "sdk" }
        TaskRunnable9(5, optional, provider).run()
        assertEquals(listOf("first:sdk", "second:sdk"), seen)
        // After providing, the optional provider holds the given provider itself in b.
        assertSame(provider, optional.b)
        // A second provide on the same instance throws with this message, so the branch may run
        // only once per provider.
        assertEquals("provide() can be called only once.", runCatching { TaskRunnable9(5, optional, provider).run() }.exceptionOrNull()!!.message)
    }

    @Test
    fun aLazySetTakesProvidersUntilBuiltThenTheirValues() {
        val set = com.google.firebase.components.r<Any?>()
        val early = Provider<Any?> { "a" }
        TaskRunnable10(4, set, early).run()
        // While b is null, the set keeps the provider object itself in a.
        assertEquals(setOf(early), set.a)
        // Once b holds a set, a later provider is resolved when added, and only its value goes
        // into b.
        set.b = HashSet()
        TaskRunnable10(4, set, Provider<Any?> { "b" }).run()
        assertEquals(setOf("b"), set.b)
    }
}
