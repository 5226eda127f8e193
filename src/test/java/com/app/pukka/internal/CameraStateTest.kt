/*
 * Robolectric tests reach into CameraX internals and run single steps of them by hand, then check
 * state values, results and the lists that callbacks fill. camera() builds an object with a lambda
 * that runs each task at once on the calling thread, so everything it hands on finishes inside the
 * test's own call. Steps run through TaskRunnable classes built with a number and their arguments.
 * Results are checked through isDone, get() and the tag at the end of toString(). Each test builds
 * its own objects, so no state is shared between tests.
 */
package com.app.pukka.internal

import androidx.camera.camera2.internal.CallbackSet
import androidx.camera.camera2.internal.c2
import androidx.camera.camera2.internal.TaskRunnable
import androidx.camera.camera2.internal.d1
import androidx.camera.camera2.internal.CallbackSet2
import androidx.camera.camera2.internal.TaskRunnable3
import androidx.camera.camera2.internal.f1
import androidx.camera.camera2.internal.TaskRunnable4
import androidx.camera.camera2.internal.g2
import androidx.camera.camera2.internal.i0
import androidx.camera.camera2.internal.CallbackSet3
import androidx.camera.camera2.internal.TaskRunnable8
import androidx.camera.camera2.internal.TaskRunnable9
import androidx.camera.camera2.internal.TaskRunnable11
import androidx.camera.camera2.internal.y1
import androidx.camera.camera2.internal.CallbackSet5
import androidx.camera.core.impl.CallbackSet as ImplCallbackSet
import androidx.camera.core.impl.u
import androidx.concurrent.futures.b
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CameraX's camera-state, capture-session and camera-control branches, as Camera2CameraImpl calls them. */
@RunWith(RobolectricTestRunner::class)
class CameraStateTest {

    /**
     * The constructor's lambda runs each task it receives on the spot; d_3 is then set to the
     * state under test directly.
     */
    private fun camera(state: i0.e) = i0 { it.run() }.apply { d_3 = state }

    @Test
    fun releasingAnOpenCameraClosesItAndCompletesEachRequest() {
        val camera = camera(i0.e.OPENED)
        // The first result is done at once, and its toString ends with request=0.
        val first = b.a(CallbackSet5(camera))
        assertEquals(i0.e.RELEASED, camera.d_3)
        assertTrue(first.isDone)
        assertTrue(first.toString().endsWith("[Release[request=0]]"))
        // A second call on the camera, now in RELEASED, is still done at once and numbered
        // request=1.
        assertTrue(b.a(CallbackSet5(camera)).let { it.isDone && it.toString().endsWith("[Release[request=1]]") })
    }

    @Test
    fun aReleaseDuringReopenCancelsTheScheduledReopen() {
        val camera = camera(i0.e.REOPENING)
        // The reopen step is built before the release happens.
        val reopen = i0.f.a(camera.r)
        assertTrue(b.a(CallbackSet5(camera)).isDone)
        // After the release the step's b is set, and running the step afterwards leaves the camera
        // in RELEASED.
        assertTrue(reopen.b)
        TaskRunnable11(1, reopen).run()
        assertEquals(i0.e.RELEASED, camera.d_3)

        // With no release in between, the same step leaves a camera in OPENED, which is the case
        // to compare against.
        val pending = camera(i0.e.REOPENING)
        TaskRunnable11(1, i0.f.a(pending.r)).run()
        assertEquals(i0.e.OPENED, pending.d_3)
    }

    @Test
    fun forceClosingClosesEverySessionOnce() {
        val repository = f1()
        val closed = ArrayList<y1>()
        // Records each session passed to k, in order.
        val callback = object : y1.StateCallback() { override fun k(session: y1) { closed.add(session) } }
        val opening = c2(repository, callback)
        val open = c2(repository, callback)
        // Both sessions go into the repository's e, and only open goes into c as well.
        repository.e.addAll(listOf(opening, open))
        repository.c.add(open)
        // One run reports both sessions, opening first, in the order they sit in e.
        TaskRunnable3(0, f1.a(repository)).run()
        assertEquals(listOf<y1>(opening, open), closed)

        // open is added to d. The next step empties both c and d, and the callback list gains
        // opening a second time.
        repository.d.add(open)
        TaskRunnable8(2, open, opening).run()
        assertTrue(repository.c.isEmpty() && repository.d.isEmpty())
        assertEquals(listOf<y1>(opening, open, opening), closed)
    }

    @Test
    fun aSessionTakesOneReleaseCompleterAndClosesItsSurfacesOnce() {
        val session = d1()
        // The first call's toString names the session; a second call on the same session fails
        // with the message below.
        assertTrue(b.a(CallbackSet(session)).toString().endsWith("[Release[session=$session]]"))
        try {
            b.a(CallbackSet(session)).get()
            fail()
        } catch (e: ExecutionException) {
            assertEquals("Release completer expected to be null", e.cause!!.message)
        }

        // For g2 the result stays pending until TaskRunnable4 with number 0 runs on it.
        val closing = g2(f1(), object : y1.StateCallback() {})
        val surfaces = b.a(CallbackSet2(closing))
        assertFalse(surfaces.isDone)
        TaskRunnable4(0, closing).run()
        assertTrue(surfaces.isDone)
    }

    @Test
    fun focusAndPrecaptureFailWhileTheCameraIsInactive() {
        // Both the focus result and the precapture result fail with Camera is not active. After
        // i.d is set to true, the focus result is done.
        val control = camera(i0.e.OPENED).q
        val focus = b.a(CallbackSet3(control))
        assertEquals("Camera is not active.", runCatching { focus.get() }.exceptionOrNull()!!.cause!!.message)
        // The lambda runs the precapture step with the argument b.a gives it and returns a tag for
        // it.
        val precapture = b.a<Void> { TaskRunnable9(0, control, it).run(); "precapture" }
        assertEquals("Camera is not active.", runCatching { precapture.get() }.exceptionOrNull()!!.cause!!.message)
        control.i.d = true
        assertTrue(b.a(CallbackSet3(control)).isDone)
    }

    @Test
    fun theCameraRepositoryDeinitsWhenItsLastCameraIsReleased() {
        // Two cameras sit in the repository's c. The result stays pending after the first is
        // released, and is done, with e null, only after the second.
        val repository = u()
        val front = object : androidx.camera.core.impl.s {}
        val back = object : androidx.camera.core.impl.s {}
        repository.c.addAll(listOf(front, back))
        val deinit = b.a(ImplCallbackSet(repository))
        TaskRunnable(1, repository, front).run()
        assertFalse(deinit.isDone)
        TaskRunnable(1, repository, back).run()
        assertTrue(deinit.isDone && repository.e == null)
    }

    @Test
    fun aSafeCloseReaderClosesOnceItsLastImageIsBack() {
        // d() logs listener, an image's close logs image and the reader's close logs reader, so
        // the order of these calls can be compared.
        val events = ArrayList<String>()
        val reader = object : androidx.camera.core.impl.s0 {
            override fun b() = object : androidx.camera.core.i2 { override fun X() = emptyArray<androidx.camera.core.i2.a>(); override fun close() { events.add("image") } }
            override fun d() { events.add("listener") }
            override fun f(listener: androidx.camera.core.impl.s0.a, executor: java.util.concurrent.Executor) {}
            override fun close() { events.add("reader") }
        }
        val safe = androidx.camera.core.h2(reader)
        val image = safe.b()
        // With one image still out, this step logs only listener. The reader's close waits until
        // image.close(), which logs image and then reader.
        androidx.camera.core.TaskRunnable4(0, safe).run()
        assertEquals(listOf("listener"), events)
        image.close()
        assertEquals(listOf("listener", "image", "reader"), events)
        // A fresh h2 with no image out logs listener and reader in one step.
        androidx.camera.core.TaskRunnable6(0, androidx.camera.core.h2(reader)).run()
        assertEquals(listOf("listener", "image", "reader", "listener", "reader"), events)
    }

    @Test
    fun anUnboundOrUnsavableCaptureFailsThroughTheSavedImageCallback() {
        // Keeps each error message in order; results are ignored.
        val errors = mutableListOf<String?>()
        val callback = object : androidx.camera.core.e1.n {
            override fun a(exception: androidx.camera.core.m1) { errors.add(exception.message) }
            override fun b(results: androidx.camera.core.e1.p) {}
        }
        val capture = androidx.camera.core.e1.f().e()
        // Running the capture through the e1$c wrapper with no camera bound gives a first message
        // that names the capture. TaskRunnable5 then gives the save error.
        androidx.camera.core.TaskRunnable(0, capture, androidx.camera.core.`e1$c`(callback)).run()
        androidx.camera.core.TaskRunnable5(0, callback).run()
        assertEquals(listOf("Not bound to a valid Camera [$capture]", "Cannot save capture result to specified location"), errors)
    }
}
