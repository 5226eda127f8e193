/*
 * Checks row readers by feeding them MatrixCursor rows and comparing what comes back. The
 * converter and context tests share the four-column layout built by cursor. The dropped-event test
 * makes its own two-column cursors. Both of its CallbackSet classes must write into the same t
 * instance before store.dropped is read, so the assertion sees one merged map.
 */
package com.app.pukka.internal

import android.database.MatrixCursor
import androidx.camera.camera2.internal.CallbackSet
import com.app.pukka.views.activities.CursorConverter
import com.app.pukka.views.fragments.DatabaseEventsCallback
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.c.a as Reason
import com.google.android.datatransport.runtime.s
import com.google.android.datatransport.runtime.scheduling.persistence.t
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Datatransport event-store row functions: CursorConverter, DatabaseEventsCallback, c1 and camera.core.impl.t. */
@RunWith(RobolectricTestRunner::class)
class EventStoreTest {

    /**
     * Each row must give values in the four listed column orders. Passing no rows gives an empty
     * cursor, which the zero and false cases below rely on.
     */
    private fun cursor(vararg rows: Array<Any?>) =
        MatrixCursor(arrayOf("_id", "backend_name", "priority", "extras")).apply { rows.forEach { addRow(it) } }

    @Test
    fun cursorConverterReadsALongOrWhetherThereAreRows() {
        // With argument 1 the converter returns the row's Long, and 0L when the cursor has no
        // rows.
        assertEquals(42L, CursorConverter(1).apply(cursor(arrayOf(42L, "cct", 0, null))))
        assertEquals(0L, CursorConverter(1).apply(cursor()))
        // With argument 0 the converter answers only whether a row exists, so the row's contents
        // do not matter.
        assertEquals(true, CursorConverter(0).apply(cursor(arrayOf(1L, "cct", 0, null))))
        assertEquals(false, CursorConverter(0).apply(cursor()))
    }

    @Test
    fun eachRowBecomesATransportContext() {
        // The second row has null extras, so its expected context is built without setting b.
        val rows = cursor(arrayOf(1L, "cct", 2, "aGk="), arrayOf(2L, "log", 0, null))
        val expected = listOf(
            s.a().b("cct").c(Priority.HIGHEST).also { it.b = "hi".toByteArray() }.a(),
            s.a().b("log").c(Priority.DEFAULT).a()
        )
        assertEquals(expected, DatabaseEventsCallback().apply(rows))
    }

    @Test
    fun droppedEventRowsAreRecordedWithTheirReason() {
        val store = t()
        // Two rows for the same log source are summed, so 3 plus 2 gives the 5 under crash.
        CallbackSet(store).apply(MatrixCursor(arrayOf("count", "log_source")).apply { addRow(arrayOf(3, "crash")); addRow(arrayOf(2, "crash")) })
        // This class files its row under a different reason, so ads gets its own entry keyed by
        // that reason.
        androidx.camera.core.impl.CallbackSet(store).apply(MatrixCursor(arrayOf("count", "log_source")).apply { addRow(arrayOf(4, "ads")) })
        assertEquals(mapOf("crash" to mapOf(Reason.MESSAGE_TOO_OLD to 5L), "ads" to mapOf(Reason.MAX_RETRIES_REACHED to 4L)), store.dropped)
    }
}
