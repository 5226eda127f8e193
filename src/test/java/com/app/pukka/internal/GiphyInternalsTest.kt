/*
 * Drives Giphy SDK branches through wrapper runnables and records every outcome. handler appends a
 * result and error-message pair to answers. The API tasks get an executor that only queues its
 * runnable, so nothing reaches handler until the test runs queued itself. JUnit builds a new
 * instance for each test, so both lists start empty.
 */
package com.app.pukka.internal

import androidx.camera.camera2.internal.TaskRunnable7
import androidx.camera.camera2.internal.TaskRunnable8
import androidx.camera.core.TaskRunnable4
import org.robolectric.RuntimeEnvironment
import com.giphy.sdk.core.network.api.a as CompletionHandler
import com.giphy.sdk.core.threading.a as ApiTask
import com.giphy.sdk.ui.pagination.b as NetworkState
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Giphy SDK branches: its API task, request checks and grid pagination. */
@RunWith(RobolectricTestRunner::class)
class GiphyInternalsTest {

    private val answers = ArrayList<Pair<Any?, String?>>()
    private val handler = object : CompletionHandler {
        override fun a(result: Any?, error: Throwable?) { answers.add(result to error?.message) }
    }
    private val queued = ArrayList<Runnable>()

    @Test
    fun anApiTaskDeliversItsResultOrErrorOnTheResponseExecutor() {
        // Each task hands its outcome to the queue rather than calling handler, which the empty
        // check below confirms.
        TaskRunnable8(4, ApiTask({ "gifs" }, { queued.add(it) }), handler).run()
        TaskRunnable8(4, ApiTask<Any?>({ throw ExecutionException("timeout", null) }, { queued.add(it) }), handler).run()
        TaskRunnable8(4, ApiTask<Any?>({ throw IllegalStateException("bad json") }, { queued.add(it) }), handler).run()
        assertEquals(emptyList<Any>(), answers)
        queued.forEach { it.run() }
        // Outcomes arrive in queue order, and an ExecutionException's own message reaches the
        // handler unchanged.
        assertEquals(listOf("gifs" to null, null to "timeout", null to "bad json"), answers)
    }

    @Test
    fun anEmptyIdListIsRefused() {
        TaskRunnable7(7, handler).run()
        // The branch answers with no result and this message, without running any request.
        assertEquals(listOf(null to "gifIds must not be empty"), answers)
    }

    @Test
    fun theGridAsksForMoreOnlyWhenIdleWithItems() {
        val grid = SmartGridRecyclerView(RuntimeEnvironment.getApplication())
        grid.M.value = NetworkState.d
        TaskRunnable4(3, grid).run()
        // With no items, the run leaves the state at d.
        assertEquals(NetworkState.d, grid.M.value)
        grid.b_3.add("gif")
        TaskRunnable4(3, grid).run()
        // Once the list has an item, the same run moves the state from d to f.
        assertEquals(NetworkState.f, grid.M.value)
        grid.M.value = NetworkState.e_3
        grid.g = SmartGridRecyclerView.Content(e = false)
        TaskRunnable4(3, grid).run()
        // With state e_3 and a Content whose e is false, the run changes nothing.
        assertEquals(NetworkState.e_3, grid.M.value)
    }
}
