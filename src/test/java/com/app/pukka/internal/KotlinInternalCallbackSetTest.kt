/*
 * Calls helpers gathered on kotlin.jvm.internal.CallbackSet and its b member with fixed inputs,
 * comparing exact outputs. The tests share nothing except JVM system properties. The property test
 * removes pukka.prop after its checks.
 */
package com.app.pukka.internal

import com.google.android.gms.internal.ads.c82
import com.google.android.gms.internal.ads.f82
import com.google.android.gms.internal.ads.r32
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.Calendar
import kotlin.jvm.internal.CallbackSet
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.DERTaggedObject
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERUTF8String
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** kotlin.jvm.internal.CallbackSet's library-internal branches (its blanked strings stay blank). */
class KotlinInternalCallbackSetTest {

    /**
     * Only the type URL and the version byte vary; the other bytes are fixed and the prefix is
     * RAW.
     */
    private fun kmsKey(url: String, version: Int) =
        r32(url, byteArrayOf(8, version.toByte(), 18, 2, 10, 0), f82.RAW, null)

    @Test
    fun aKmsEnvelopeKeyIsParsedAndAWrongTypeUrlOrVersionRefused() {
        val url = "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey"
        // A valid key is expected to come back as an i12, compared by simple name.
        assertEquals("i12", CallbackSet.b.e(kmsKey(url, 0))::class.simpleName)
        assertThrows(IllegalArgumentException::class.java) { CallbackSet.b.e(kmsKey("type.googleapis.com/google.crypto.tink.AesGcmKey", 0)) }
        assertThrows(GeneralSecurityException::class.java) { CallbackSet.b.e(kmsKey(url, 1)) }
        // A value cut short after its first byte is also refused as GeneralSecurityException.
        assertThrows(GeneralSecurityException::class.java) { CallbackSet.b.e(r32(url, byteArrayOf(8), f82.RAW, null)) }
    }

    @Test
    fun byteHelpersConcatenateCompareAndXor() {
        assertArrayEquals(byteArrayOf(1, 2, 3), CallbackSet.concat(byteArrayOf(1), byteArrayOf(2, 3)))
        assertTrue(CallbackSet.constantTimeEquals(byteArrayOf(1, 2), byteArrayOf(1, 2)))
        assertFalse(CallbackSet.constantTimeEquals(byteArrayOf(1, 2), byteArrayOf(1, 3)))
        // 3 xor 5 is 6 and 5 xor 5 is 0. Arrays of different length are refused below.
        assertArrayEquals(byteArrayOf(6, 0), CallbackSet.xorArrays(byteArrayOf(3, 5), byteArrayOf(5, 5)))
        assertThrows(IllegalArgumentException::class.java) { CallbackSet.xorArrays(byteArrayOf(1), byteArrayOf(1, 2)) }
    }

    @Test
    fun isoTypeWriterWritesFixedPointLanguageAndText() {
        val buffer = ByteBuffer.allocate(16)
        // 1.5 in 16.16 fixed point is 0x00018000, written big-endian as 0, 1, -128, 0.
        CallbackSet.writeFixedPoint1616(buffer, 1.5)
        // Each letter minus 0x60 fills five bits: e 5, n 14, g 7 give 5 shl 10 plus 14 shl 5 plus
        // 7, which is 5575 or 0x15C7, written as 0x15 and -57.
        CallbackSet.writeIso639Language(buffer, "eng")
        CallbackSet.writeUInt24(0x010203, buffer)
        CallbackSet.writeZeroTerminatedUtf8(buffer, "ab")
        // The last write adds 97, 98 and a zero terminator. The array is cut at the buffer
        // position because the 16 byte buffer is only 12 bytes full.
        assertArrayEquals(byteArrayOf(0, 1, -128, 0, 0x15, -57, 1, 2, 3, 97, 98, 0), buffer.array().copyOf(buffer.position()))
        // A two-letter code is refused.
        assertThrows(IllegalArgumentException::class.java) { CallbackSet.writeIso639Language(buffer, "en") }
    }

    @Test
    fun asn1DumpPrintsTheParsedTree() {
        val tagged = DERTaggedObject(true, 0, DERUTF8String("hi"))
        val der = DERSequence(arrayOf(ASN1Integer(5), ASN1ObjectIdentifier("1.2.3"), tagged)).encoded
        val nl = System.lineSeparator()
        assertEquals(
            "Sequence$nl    Integer(5$nl    ObjectIdentifier(1.2.3$nl    Tagged [0]$nl        UTF8String(hi$nl",
            CallbackSet.dump(ASN1Primitive.fromByteArray(der))
        )
    }

    @Test
    fun systemPropertiesAreReadWithinTheirRange() {
        // An absent property falls back to the default 7.
        assertEquals(7L, CallbackSet.systemProp("pukka.absent", 7, 1, 10))
        System.setProperty("pukka.prop", "3")
        assertEquals(3L, CallbackSet.systemProp("pukka.prop", 7, 1, 10))
        // A value of 3 lies outside 5..10 and throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { CallbackSet.systemProp("pukka.prop", 7, 5, 10) }
        System.clearProperty("pukka.prop")
    }

    @Test
    fun jsonBooleansAreReadIgnoringCase() {
        assertEquals(true, CallbackSet.booleanOrNull(CallbackSet.jsonPrimitive("TRUE")))
        assertEquals(false, CallbackSet.booleanOrNull(CallbackSet.jsonPrimitive("false")))
        // A numeric primitive is not read as a boolean, so the result is null.
        assertNull(CallbackSet.booleanOrNull(CallbackSet.jsonPrimitive(1)))
    }

    @Test
    fun aCalendarBecomesItsFields() {
        val calendar = Calendar.getInstance().apply { set(2024, 1, 29, 13, 45, 30) }
        // Calendar months count from zero, and the map keeps the raw value 1 rather than shifting
        // it.
        assertEquals(mapOf("year" to 2024, "month" to 1, "dayOfMonth" to 29, "hourOfDay" to 13, "minute" to 45, "second" to 30), CallbackSet.dateFields(calendar))
    }
}
