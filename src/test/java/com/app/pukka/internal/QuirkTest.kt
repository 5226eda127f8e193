/*
 * Exercises helpers from the camera and provider packages with real Robolectric parcels, a
 * BouncyCastle provider and hand-built readers, images and digests. Each test builds its own
 * inputs and shares no state; parcels are rewound before reading and recycled at the end.
 */
package com.app.pukka.internal

import android.os.Parcel
import androidx.camera.camera2.internal.o0
import androidx.camera.camera2.internal.compat.quirk.b
import androidx.camera.camera2.internal.compat.quirk.c
import androidx.camera.core.i2
import androidx.camera.core.impl.s0
import com.google.android.datatransport.runtime.synchronization.a as SynchronizationException
import java.util.concurrent.Executor
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** camera2.internal.compat.quirk b and c (and o0's provider helpers): lock timeout, stray images, parcels, provider keys. */
@RunWith(RobolectricTestRunner::class)
class QuirkTest {

    @Test
    fun aLockTimeoutBecomesASynchronizationExceptionKeepingItsCause() {
        val cause = InterruptedException()
        // runCatching catches the throw, and the cast fails the test both when nothing is thrown
        // and when another type is.
        val thrown = runCatching { c().apply(cause) }.exceptionOrNull() as SynchronizationException
        assertEquals("Timed out while trying to acquire the lock.", thrown.message)
        assertSame(cause, thrown.cause)
    }

    /**
     * The reader's b() returns what the lambda gives, so a test can supply an image or throw;
     * other members do nothing.
     */
    private fun reader(image: () -> i2) = object : s0 {
        override fun b() = image()
        override fun d() {}
        override fun f(listener: s0.a, executor: Executor) {}
        override fun close() {}
    }

    @Test
    fun aStrayImageIsClosedAndAFailedAcquireSwallowed() {
        var closed = false
        c().b(reader { object : i2 { override fun X() = emptyArray<i2.a>(); override fun close() { closed = true } } })
        assertTrue(closed)
        // Here acquiring throws; the test passes only if the exception does not leave c().b.
        c().b(reader { throw IllegalStateException("max images") })
    }

    @Test
    fun parcelHelpersWriteCountsBeforeTheElements() {
        val parcel = Parcel.obtain()
        c.writeValueAndSize(parcel, 7, listOf("a", "b")).forEach { parcel.writeString(it as String) }
        b.writeSizeAndIterate(setOf("x"), parcel).forEach { parcel.writeString(it as String) }
        parcel.setDataPosition(0)
        // Written so far: 7, 2, "a", "b", 1, "x"; the two leading ints are the 7 passed in and the
        // list's size.
        assertEquals(listOf(7, 2), listOf(parcel.readInt(), parcel.readInt()))
        val strings = LinkedHashSet<String?>()
        // Each call reads one string into the set, and each expected return is the third argument
        // plus one.
        assertEquals(2, c.readStringInto(parcel, strings, 1, 1))
        assertEquals(3, c.readStringInto(parcel, strings, 2, 1))
        assertEquals(1, parcel.readInt())
        assertEquals(listOf("a", "b", "x"), strings.toList() + parcel.readString())
        parcel.recycle()
    }

    @Test
    fun algorithmsAreRegisteredUnderTheBuiltKeys() {
        val provider = BouncyCastleProvider()
        // Expected: the class name stored under the prefix plus "PUKKA", and the returned builder
        // holding only the last argument.
        val next = b.addAlgorithmAndStartNext(StringBuilder("MessageDigest."), "PUKKA", provider, "com.app.Pukka", "Alg.Alias.MessageDigest.")
        assertEquals("com.app.Pukka", provider.getProperty("MessageDigest.PUKKA"))
        assertEquals("Alg.Alias.MessageDigest.", next.toString())
        // Passing the whole alias key, the value expected is the OID then the name, and the
        // returned builder empty.
        assertEquals("", o0.addAlgorithmName(StringBuilder(), "1.2.3.4", "PUKKA", provider, "Alg.Alias.MessageDigest.1.2.3.4").toString())
        assertEquals("1.2.3.4PUKKA", provider.getProperty("Alg.Alias.MessageDigest.1.2.3.4"))
    }

    @Test
    fun aParcelledObjectWrapperIsReadAndAReplyExceptionThrown() {
        val binder = android.os.Binder()
        val parcel = Parcel.obtain().apply { writeStrongBinder(binder); setDataPosition(0) }
        val reply = Parcel.obtain().apply { writeNoException(); setDataPosition(0) }
        // A reply holding no exception lets the call return a wrapper whose binder is the very
        // object written.
        assertSame(binder, c.readObjectWrapper(parcel, reply).asBinder())
        parcel.setDataPosition(0)
        val failed = Parcel.obtain().apply { writeException(IllegalStateException("refused")); setDataPosition(0) }
        // A reply holding an exception is expected to surface as a throw keeping its message.
        assertEquals("refused", runCatching { c.readObjectWrapper(parcel, failed) }.exceptionOrNull()!!.message)
        listOf(parcel, reply, failed).forEach { it.recycle() }
    }

    @Test
    fun aDigestSlotIsTheDigestsIndexForTheSummedLengthPlusTheSlotSize() {
        val digest = org.bouncycastle.crypto.digests.p { len, i -> len / i }
        // 119 is (10 + 2 + 64) / 4 + 100: the three lengths summed, divided through the lambda by
        // 4, then 100 added.
        assertEquals(76 / 4 + 100, o0.digestSlot(10, 2, 64, digest, 4, 100))
    }
}
