/*
 * Runs each ExoPlayer branch through the wrapper runnable or callback that holds it, then reads
 * the fields it touched straight off the library objects. The flush test shares one callback
 * across three runs, so each run sees the k left by the one before. The playback test shares one
 * update across two runs: the first only lowers s, and the second, which brings s to zero, copies
 * the timelines into j. The buffer test checks that a released buffer is emptied and returned to
 * its pool.
 */
package com.app.pukka.internal

import androidx.camera.camera2.internal.TaskRunnable10
import androidx.camera.core.TaskRunnable2
import androidx.camera.core.impl.CallbackSet as ImplCallbackSet
import androidx.camera.view.CallbackSet
import com.google.android.exoplayer2.f1
import com.google.android.exoplayer2.i0
import com.google.android.exoplayer2.k0
import com.google.android.exoplayer2.mediacodec.e
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** ExoPlayer 2 branches: async codec flush, playback-info updates and output-buffer release. */
class ExoPlayerInternalsTest {

    @Test
    fun aFlushCompletesWhenItsLastPendingFlushIsDone() {
        var completed = 0
        // k starts at 2, so two runs are needed before the completion runnable fires.
        val callback = e().apply { k = 2 }
        TaskRunnable2(4, callback, Runnable { completed++ }).run()
        assertEquals(0, completed)
        TaskRunnable2(4, callback, Runnable { completed++ }).run()
        // The second run brings k from 1 to 0 and runs the completion exactly once.
        assertEquals(0L to 1, callback.k to completed)
        TaskRunnable2(4, callback, Runnable { completed++ }).run()
        // A third run finds nothing pending and records an IllegalStateException in m instead of
        // throwing.
        assertEquals(IllegalStateException::class.java, callback.m!!.javaClass)
        val failing = e().apply { k = 1 }
        TaskRunnable2(4, failing, Runnable { throw RuntimeException("codec gone") }).run()
        // An exception from the completion runnable is kept as the cause of what lands in m.
        assertEquals("codec gone", failing.m!!.cause!!.message)
        val shutDown = e().apply { k = 1; l = true }
        TaskRunnable2(4, shutDown, Runnable { completed++ }).run()
        // With l set the run returns early, so k stays at 1.
        assertEquals(1L, shutDown.k)
    }

    private fun timeline(empty: Boolean) = object : k0.Timeline() { override fun p() = empty }

    @Test
    fun playbackInfoIsTakenOnceEveryOperationIsAcknowledged() {
        // s starts at 2 and j holds two entries to receive the two timelines of the update.
        val player = i0(k0.PlaybackInfo(timeline(false))).apply { s = 2; j.add(i0.a(null)); j.add(i0.a(null)) }
        val first = timeline(false)
        val second = timeline(false)
        val update = k0.d(k0.PlaybackInfo(f1(arrayOf(first, second)))).apply { c = 1; d = true; e = 3 }
        TaskRunnable10(3, player, update).run()
        // The update's c of 1 lowers s from 2 to 1, while d and e are copied into t and u without
        // taking the update.
        assertEquals(listOf(1, true, 3), listOf(player.s, player.t, player.u))
        TaskRunnable10(3, player, update).run()
        assertSame(update.b, player.x)
        // The second run brings s to 0, so x takes update.b, each entry in j gets its timeline in
        // order, and t is reset to false.
        assertEquals(listOf(first, second, false), listOf(player.j[0].b, player.j[1].b, player.t))

        val emptied = i0(k0.PlaybackInfo(timeline(false))).apply { s = 1; y = 4; z = 900L }
        // An update whose timeline list is empty brings s from 1 to 0, and the run resets y to -1
        // and z to 0.
        TaskRunnable10(3, emptied, k0.d(k0.PlaybackInfo(f1(emptyArray()))).apply { c = 1 }).run()
        assertEquals(-1 to 0L, emptied.y to emptied.z)
    }

    @Test
    fun aReleasedOutputBufferIsClearedAndReturnedToItsDecoder() {
        val decoder = com.google.android.exoplayer2.text.c(3).apply { h = 2 }
        val buffer = com.google.android.exoplayer2.text.j().apply { a = 4; c = "cue" }
        // Release sets a to 0 and c to null, stores the buffer at index h of f_3 and moves h from
        // 2 to 3.
        CallbackSet(0, decoder).c(buffer)
        assertEquals(listOf(0, null, 3), listOf(buffer.a, buffer.c, decoder.h))
        assertSame(buffer, decoder.f_3[2])

        val cea = com.google.android.exoplayer2.text.cea.d()
        val ceaBuffer = com.google.android.exoplayer2.text.cea.d.b().apply { a = 4; c = "cue" }
        ImplCallbackSet(cea).c(ceaBuffer)
        assertEquals(listOf(0, null), listOf(ceaBuffer.a, ceaBuffer.c))
        // The cea decoder keeps released buffers in b_3, so the same instance must be its only
        // entry.
        assertSame(ceaBuffer, cea.b_3.single())
    }
}
