// Stand-in for short names inside the Google Mobile Ads SDK (com.google.android.gms.internal.ads): the
// crypto-key pieces it carries (key parsing, protos, key builders), its MP4 byte reader, listener and
// flag interfaces, and small holders. Only what the code reads or calls; the two key protos are read
// with a minimal protobuf reader.
package com.google.android.gms.internal.ads

import android.os.Build
import android.os.Parcel
import android.util.JsonWriter
import com.google.android.gms.common.internal.e0
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.regex.Pattern

/** Listener dispatch step. */
interface an0 {
    fun zza_7(listener: Any?)
}

/** Codec scorer. */
interface ao2 {
    fun zza(codecInfo: Any?): Int
}

interface je1 {
    fun d(value: Any?, info: k4?)
}

/** Key parser. */
interface m22 {
    @Throws(GeneralSecurityException::class)
    fun e(serialization: x32): e0
}

interface yl0 {
    fun zza()
}

interface bo0 {
    fun zzs()
}

/** A JSON-writing callback. */
interface c60 {
    fun a(jsonWriter: JsonWriter)
}

/** Extractor input: zzd = length (-1 if unknown), zze = position, f/g = peek fully, b = advance peek. */
interface x0 {
    fun zzd(): Long

    fun zze(): Long

    fun f(offset: Int, length: Int, allowEndOfInput: Boolean, target: ByteArray): Boolean

    fun g(offset: Int, length: Int, target: ByteArray)

    fun b(length: Int)
}

class k4

class hk2

/** A key serialization. */
interface x32

/** Proto key serialization: a = type URL, c = serialized key, e = output prefix type, f = id requirement. */
class r32(@JvmField val a: String, @JvmField val c: ByteArray, @JvmField val e: f82, @JvmField val f: Int?) : x32

/** Output prefix type. */
enum class f82 { RAW }

/** Proto extension registry; c = the empty one. */
class da2 private constructor() {
    companion object {
        @JvmField
        val c = da2()
    }
}

/** Invalid protocol buffer. */
class db2(message: String) : IOException(message)

/** AES-GCM key proto: x = version, B = key value. */
class q62 private constructor(private val version: Int, private val keyValue: ByteArray) {
    fun x(): Int = version

    fun B(): KeyBytes = KeyBytes(keyValue)

    /** Key bytes: h = size, c = a copy of the bytes. */
    class KeyBytes(private val bytes: ByteArray) {
        fun h(): Int = bytes.size

        fun c(): ByteArray = bytes.copyOf()
    }

    override fun toString(): String = "AesGcmKey{version=$version}"

    companion object {
        @JvmStatic
        @Throws(db2::class)
        fun A(value: ByteArray, registry: da2): q62 = readKeyProto(value, 3).let { (version, key) -> q62(version, key) }
    }
}

/** KMS envelope AEAD key proto: x = version, B = its parameters message. */
class c82 private constructor(private val version: Int, private val params: ByteArray) {
    fun x(): Int = version

    fun B(): ByteArray = params.copyOf()

    override fun toString(): String = "KmsEnvelopeAeadKey{version=$version}"

    companion object {
        @JvmStatic
        @Throws(db2::class)
        fun A(value: ByteArray, registry: da2): c82 = readKeyProto(value, 2).let { (version, key) -> c82(version, key) }
    }
}

/** Legacy KMS envelope parameters; a = from the parameters message. */
class l12 private constructor(private val params: ByteArray) {
    companion object {
        @JvmStatic
        fun a(params: ByteArray): l12 = l12(params.copyOf())
    }
}

/** Legacy KMS envelope key. */
class i12(@JvmField val a: l12) : e0()

/** AES-GCM key builder: a = parameters, b = key bytes, c = id requirement; a() builds. */
class c02 {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Int? = null

    @Throws(GeneralSecurityException::class)
    fun a(): e0 {
        val parameters = a
        val keyBytes = b
        if (parameters == null || keyBytes == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        return AesGcmKey(parameters, keyBytes, c)
    }

    class AesGcmKey(val parameters: Any, val keyBytes: Any, val idRequirement: Int?) : e0()
}

/** Codec info; a_4 = codec name. */
class nn2(@JvmField val a_4: String)

/** Codec name pattern holder. */
class bo2 private constructor() {
    companion object {
        @JvmField
        val a: Pattern = Pattern.compile("^\\D?(\\d+)$")
    }
}

/** Platform version holder: a = SDK_INT. */
class bs1 private constructor() {
    companion object {
        @JvmField
        val a: Int = Build.VERSION.SDK_INT
    }
}

/** A named marker object. */
class nn0(private val name: String, private val kind: Int) {
    override fun toString(): String = "<$name>"
}

class tj1(private val kind: Int)

class cc0(private val kind: Int)

class fv0(private val kind: Int)

class zd0(private val kind: Int)

/** Native ad; a = destroy. */
open class vz {
    open fun a() {}
}

/** Parcel helper: c reads the reply's exception header. */
object hh {
    @JvmStatic
    fun c(reply: Parcel) {
        reply.readException()
    }
}

/** JSON helper: e writes the headers map as a "headers" array of name/value objects. */
object d60 {
    @JvmStatic
    fun e(writer: JsonWriter, headers: Map<*, *>?) {
        if (headers == null) return
        writer.name("headers").beginArray()
        for ((name, value) in headers) {
            if (name == null) continue
            val values = if (value is Collection<*>) value else listOf(value)
            for (each in values) {
                writer.beginObject()
                writer.name("name").value(name.toString())
                writer.name("value").value(each?.toString())
                writer.endObject()
            }
        }
        writer.endArray()
    }
}

/**
 * Byte reader over a data array: f = reset, a = data, B = unsigned int, p = int, h = set limit,
 * A = unsigned long, j = skip.
 */
class nm1(size: Int) {
    @JvmField
    var a: ByteArray = ByteArray(size)
    private var position = 0
    private var limit = size

    fun f(newLimit: Int) {
        if (a.size < newLimit) a = ByteArray(newLimit)
        position = 0
        limit = newLimit
    }

    fun h(newLimit: Int) {
        require(newLimit in 0..a.size)
        limit = newLimit
    }

    fun j(count: Int) {
        require(position + count <= limit)
        position += count
    }

    fun p(): Int {
        require(position + 4 <= limit)
        var value = 0
        repeat(4) { value = (value shl 8) or (a[position++].toInt() and 0xFF) }
        return value
    }

    fun B(): Long = p().toLong() and 0xFFFFFFFFL

    fun A(): Long {
        val high = p().toLong()
        val low = p().toLong() and 0xFFFFFFFFL
        val value = (high shl 32) or low
        if (value < 0) throw IllegalStateException("Top bit not zero: $value")
        return value
    }
}

/** Reads a key proto's version (varint field 1, else 0) and key bytes (length-delimited field [keyField], else empty). */
@Throws(db2::class)
private fun readKeyProto(bytes: ByteArray, keyField: Int): Pair<Int, ByteArray> {
    val fields = HashMap<Int, Any>()
    var index = 0
    fun varint(): Long {
        var result = 0L
        var shift = 0
        while (true) {
            if (index >= bytes.size || shift > 63) throw db2("Truncated or malformed varint")
            val b = bytes[index++].toInt()
            result = result or ((b and 0x7F).toLong() shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
        }
    }
    while (index < bytes.size) {
        val tag = varint()
        val number = (tag ushr 3).toInt()
        when ((tag and 7).toInt()) {
            0 -> fields[number] = varint()
            2 -> {
                val length = varint()
                if (length < 0 || index + length > bytes.size) throw db2("Truncated message")
                fields[number] = bytes.copyOfRange(index, index + length.toInt())
                index += length.toInt()
            }
            else -> throw db2("Unsupported wire type in key proto")
        }
    }
    return (fields[1] as Long? ?: 0L).toInt() to (fields[keyField] as ByteArray? ?: ByteArray(0))
}
