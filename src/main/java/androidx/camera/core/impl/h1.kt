/*
 * Packs three unrelated uses into one holder. With a Map in b, it writes a JSON params object;
 * with a byte buffer, it reads length-prefixed integers; with a float array, it gives dot
 * products. Each method casts b to what one constructor stored, so it works only on an instance
 * built by that constructor.
 */
package androidx.camera.core.impl

import android.util.JsonWriter
import com.google.android.exoplayer2.extractor.e
import com.google.android.exoplayer2.util.r
import com.google.android.gms.internal.ads.c60
import com.google.android.gms.internal.ads.d60
import java.io.IOException

class h1 : c60 {
    @JvmField var a: Int = 0
    @JvmField val b: Any?

    constructor() {
        // a starts at 0 here and grows by the bytes consumed in each call to b(input).
        b = r(8)
    }

    constructor(a: Int) {
        this.a = a
        b = Array(a) { 0.0f }
    }

    constructor(a: Int, params: Map<*, *>?) : super() {
        this.a = a
        b = params
    }

    /**
     * With a = 200, this writes "params":{"firstline":{"code":200}, …}; d60.e writes the params
     * before the outer object is closed. The caller must already have an object open for name to
     * be valid.
     */
    @Throws(IOException::class)
    override fun a(jsonWriter: JsonWriter) {
        val statusCode = a
        val params = b as Map<Any?, Any?>?
        jsonWriter.name("params").beginObject()
        jsonWriter.name("firstline").beginObject()
        jsonWriter.name("code").value(statusCode.toLong())
        jsonWriter.endObject()
        d60.e(jsonWriter, params)
        jsonWriter.endObject()
    }

    // Reads a variable-length integer whose byte count is given by the leading zero bits of its first byte.
    fun b(input: e): Long {
        val buffer = b as r
        val data = buffer.a
        var index = 0
        input.h(0, 1, false, data)
        val firstByte = buffer.a[0].toInt() and 0xff
        // A first byte of 0 has no marker bit and returns Long.MIN_VALUE without reading further
        // or advancing a.
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Example: first byte 0x41 stops at mask 64 with one extra byte, and removing the marker
        // bit gives 1. An extra byte 0x02 then yields (1 shl 8) + 2 = 258, and a grows by 2.
        while ((firstByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        var value = firstByte and mask.inv()
        // Extra bytes are read into positions 1 onward, and the loop increments index before
        // reading, so it reads exactly those positions.
        input.h(1, extraBytes, false, buffer.a)
        while (index < extraBytes) {
            index++
            value = (buffer.a[index].toInt() and 0xff) + (value shl 8)
        }
        a = extraBytes + 1 + a
        return value.toLong()
    }

    fun c(other: h1): Float {
        var sum = 0.0f
        val count = a
        // Sums products over the first a entries: [1, 2] with [3, 4] gives 3 + 8 = 11. other must
        // hold at least a entries.
        for (i in 0 until count) {
            val floatValue = (b as Array<Float>)[i]
            sum += (other.b as Array<Float>)[i] * floatValue
        }
        return sum
    }
}
