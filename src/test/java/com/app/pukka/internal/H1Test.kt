/*
 * Checks three behaviours carried by the h1 class. An in-memory byte source tests the varint
 * reads, an Android JsonWriter tests the written response, and two small vectors test the product.
 */
package com.app.pukka.internal

import androidx.camera.core.impl.h1
import com.google.android.exoplayer2.extractor.e
import org.junit.Assert.assertEquals
import org.junit.Test

/** androidx.camera.core.impl.h1: ExoPlayer's EBML varint reader and the ads float dot product. */
class H1Test {

    /**
     * Bytes are handed out in list order, so each read continues where the last stopped;
     * allowEndOfInput is ignored.
     */
    private fun input(vararg bytes: Int) = object : e {
        var position = 0
        override fun h(offset: Int, length: Int, allowEndOfInput: Boolean, target: ByteArray): Boolean {
            repeat(length) { target[offset + it] = bytes[position++].toByte() }
            return true
        }
    }

    @Test
    fun anEbmlVarintIsReadAndItsLengthCounted() {
        val reader = h1()
        val source = input(0x41, 0x23, 0x81)
        // 0x41 has its marker in the second bit, so two bytes are read: the leftover 0x01 and then
        // 0x23 make 0x0123, or 291. The next byte, 0x81, is a one-byte value of 1.
        assertEquals(291L, reader.b(source))
        assertEquals(1L, reader.b(source))
        // After both reads the test expects 3, the 2 plus 1 bytes they took.
        assertEquals(3, reader.a)
        // A zero first byte has no marker within its eight bits, and the test expects
        // Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, h1().b(input(0)))
    }

    @Test
    fun anAdResponseIsWrittenWithItsCodeAndHeaders() {
        val out = java.io.StringWriter()
        android.util.JsonWriter(out).apply { beginObject(); h1(404, linkedMapOf("Set-Cookie" to listOf("a", "b"))).a(this); endObject(); close() }
        // Two values under one header name become two separate header entries with the same name.
        assertEquals("""{"params":{"firstline":{"code":404},"headers":[{"name":"Set-Cookie","value":"a"},{"name":"Set-Cookie","value":"b"}]}}""", out.toString())
    }

    @Test
    fun vectorsGiveTheirDotProduct() {
        val x = h1(2).apply { (b as Array<Float>)[0] = 2f; (b as Array<Float>)[1] = 3f }
        val y = h1(2).apply { (b as Array<Float>)[0] = 4f; (b as Array<Float>)[1] = 5f }
        // 2 times 4 plus 3 times 5 gives 23; a delta of 0 demands an exact float match.
        assertEquals(23f, x.c(y), 0f)
    }
}
