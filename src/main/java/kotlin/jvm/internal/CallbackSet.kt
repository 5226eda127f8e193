/*
 * Collects unrelated static helpers in a companion object, next to a class that implements four
 * callback interfaces. The instance method e parses a legacy Tink KMS envelope AEAD key. The
 * companion holds shared instances, analytics event-name tables and stateless functions: byte
 * concatenation, constant-time comparison, XOR, kotlinx.serialization JSON helpers, big-endian
 * fixed-point and integer writers for a ByteBuffer, null checks, system-property parsing and an
 * indented ASN.1 dump. The instrument-file functions share one folder, reached through
 * instrumentDirectory, and sendInstrumentReports posts reports built from JSON.
 */
package kotlin.jvm.internal

import com.facebook.internal.h0
import com.google.android.gms.internal.ads.an0
import com.google.android.gms.internal.ads.c82
import com.google.android.gms.internal.ads.cc0
import com.google.android.gms.internal.ads.da2
import com.google.android.gms.internal.ads.db2
import com.google.android.gms.internal.ads.f82
import com.google.android.gms.internal.ads.hk2
import com.google.android.gms.internal.ads.i12
import com.google.android.gms.internal.ads.je1
import com.google.android.gms.internal.ads.k4
import com.google.android.gms.internal.ads.l12
import com.google.android.gms.internal.ads.m22
import com.google.android.gms.internal.ads.r32
import com.google.android.gms.internal.ads.tj1
import com.google.android.gms.internal.ads.x32
import com.google.android.gms.internal.ads.yl0
import com.google.android.gms.internal.measurement.gb
import com.google.android.gms.internal.measurement.hb
import com.google.android.gms.measurement.internal.r1
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.experimental.xor
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.ASN1UTCTime
import org.bouncycastle.asn1.BERApplicationSpecific
import org.bouncycastle.asn1.ASN1PrintableString
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.BEROctetString
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.ASN1Enumerated
import org.bouncycastle.asn1.ASN1T61String
import org.bouncycastle.asn1.ASN1External
import org.bouncycastle.asn1.ASN1UTF8String
import org.bouncycastle.asn1.ASN1GeneralizedTime
import org.bouncycastle.asn1.BERSequence
import org.bouncycastle.asn1.ASN1VideotexString
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.BERSet
import org.bouncycastle.asn1.ASN1VisibleString
import org.bouncycastle.asn1.DERApplicationSpecific
import org.bouncycastle.asn1.BERTaggedObject
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1BMPString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1BitString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1IA5String
import org.bouncycastle.asn1.DERNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The companion's b, q, r and x_2 are four separate instances of this class, so identity
 * comparisons between them are false.
 */
public class CallbackSet : an0, m22, je1, r1 {
    override fun d(value: Any?, info: k4?) {
        value as hk2?
    }

    /**
     * Parses a serialized key in four steps: it checks the type URL, parses key.c with c82.A,
     * requires OutputPrefixType RAW, then requires version 0. Only then does it build the returned
     * i12. A wrong URL throws IllegalArgumentException; each later failure throws
     * GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun e(serialized: x32): com.google.android.gms.common.internal.e0 {
        val key = serialized as r32
        // The URL is checked before any parsing, so a key of another type never reaches c82.A.
        if (key.a != "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey") {
            throw IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey")
        }
        try {
            val kmsEnvelopeAeadKey = c82.A(key.c, da2.c)
            // The prefix is checked before the version, so a key that is both non-RAW and at a
            // non-zero version is reported as a prefix failure.
            if (key.e != f82.RAW) {
                throw GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with OutputPrefixType RAW, got ".plus(kmsEnvelopeAeadKey.toString()))
            }
            if (kmsEnvelopeAeadKey.x() != 0) {
                throw GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got ".plus(kmsEnvelopeAeadKey.toString()))
            }
            return i12(l12.a(kmsEnvelopeAeadKey.B()))
        } catch (cause: db2) {
            throw GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", cause)
        }
    }

    override fun zza(): Any? = (gb.b.a.zza() as hb).zza()

    override fun zza_7(listener: Any?) {
        (listener as yl0).zza()
    }

    public companion object {
        @JvmField
        public val a_4: tj1 = tj1(1)
        @JvmField
        public val b: CallbackSet = CallbackSet()
        /**
         * Holds the bytes 0, 0, 0, 1. The array is shared and mutable, so a caller that writes
         * into it changes it for every other user.
         */
        @JvmField
        public val nalStartCode: ByteArray = byteArrayOf(
            0,
            0,
            0,
            1,
        )
        @JvmField
        public val d: Array<String> = arrayOf("", "", "", "")
        @JvmField
        public val g: cc0 = cc0(2)
        @JvmField
        public val q: CallbackSet = CallbackSet()
        @JvmField
        public val r: CallbackSet = CallbackSet()
        @JvmField
        public val x_2: CallbackSet = CallbackSet()
        /**
         * Holds 33 event names, ad_impression among them; adImpressionEventNames holds that name
         * on its own. Arrays cannot be made read-only, so callers must not change these entries.
         */
        @JvmField
        public val y: Array<String> =
            arrayOf(
                "ad_activeview",
                "ad_click",
                "ad_exposure",
                "ad_query",
                "ad_reward",
                "adunit_exposure",
                "app_background",
                "app_clear_data",
                "app_exception",
                "app_remove",
                "app_store_refund",
                "app_store_subscription_cancel",
                "app_store_subscription_convert",
                "app_store_subscription_renew",
                "app_upgrade",
                "app_update",
                "ga_campaign",
                "error",
                "first_open",
                "first_visit",
                "in_app_purchase",
                "notification_dismiss",
                "notification_foreground",
                "notification_open",
                "notification_receive",
                "os_update",
                "session_start",
                "session_start_with_rollout",
                "user_engagement",
                "ad_impression",
                "screen_view",
                "ga_extra_parameter",
                "firebase_campaign",
            )
        @JvmField
        public val adImpressionEventNames: Array<String> = arrayOf("ad_impression")
        @JvmField
        public val H: Array<String> =
            arrayOf(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
            )
        /**
         * Holds 20 commerce event names; none of them also appears in y.
         */
        @JvmField
        public val ecommerceEventNames: Array<String> =
            arrayOf(
                "purchase",
                "refund",
                "add_payment_info",
                "add_shipping_info",
                "add_to_cart",
                "add_to_wishlist",
                "begin_checkout",
                "remove_from_cart",
                "select_item",
                "select_promotion",
                "view_cart",
                "view_item",
                "view_item_list",
                "view_promotion",
                "ecommerce_purchase",
                "purchase_refund",
                "set_checkout_option",
                "checkout_progress",
                "select_content",
                "view_search_results",
            )

        /**
         * Joins the arrays, in argument order, into one new array. A first pass sums the sizes and
         * a second pass copies. With no arguments it returns an empty array.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        public fun concat(vararg byteArrays: ByteArray): ByteArray {
            var length = 0
            for (byteArray in byteArrays) {
                // The sum is checked before each addition so it cannot overflow. For sizes
                // Int.MAX_VALUE - 2 and 3, the second check finds Int.MAX_VALUE - 2 >
                // Int.MAX_VALUE - 3 and throws.
                if (length > Int.MAX_VALUE - byteArray.size) {
                    throw GeneralSecurityException("exceeded size limit")
                } else {
                    length += byteArray.size
                }
            }
            // Despite its name, count is the output array. pos is the running offset at which each
            // input is copied.
            val count = ByteArray(length)
            var pos = 0
            for (byteArray in byteArrays) {
                System.arraycopy(byteArray, 0, count, pos, byteArray.size)
                pos += byteArray.size
            }
            return count
        }

        /**
         * Null arrays or arrays of different lengths give false at once, so only the contents are
         * compared in constant time. For equal lengths the loop ORs together the XOR of every byte
         * pair and never exits early, so the time taken does not depend on where the first
         * difference lies. target stays 0 only when all the bytes match.
         */
        @JvmStatic
        public fun constantTimeEquals(array1: ByteArray?, array2: ByteArray?): Boolean {
            if (array1 == null || array2 == null || array1.size != array2.size) {
                return false
            }
            var target = 0

            for (i in array1.indices) {
                target = target.or((array1[i] xor array2[i]).toInt())
            }

            return target == 0
        }

        /**
         * A null string gives u.a_4, the same value the Number overload gives for null. A string
         * goes to r with true, where the Number overload passes false.
         */
        @JvmStatic
        public fun jsonPrimitive(string: String?): kotlinx.serialization.json.y =
            if (string == null) {
                kotlinx.serialization.json.u.a_4
            } else {
                kotlinx.serialization.json.r(string, true)
            }

        /**
         * XORs count bytes, read from the current positions of bufferOne and bufferTwo, into
         * result and advances all three positions by count. Every buffer is checked for count
         * remaining bytes before anything is read, so a short buffer throws before result is
         * changed. A count of 0 writes nothing.
         */
        @JvmStatic
        public fun xorBuffers(result: ByteBuffer, bufferOne: ByteBuffer, bufferTwo: ByteBuffer, count: Int) {
            if (count < 0 || bufferOne.remaining() < count || bufferTwo.remaining() < count ||
                result.remaining() < count) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor " +
                            "result in out-of-bond accesses."
                )
            }
            for (i in 0 until count) {
                result.put(bufferOne.get() xor bufferTwo.get())
            }
        }

        /**
         * The bounds checks are written as size - length < offset, so they cannot overflow. For
         * example, with xBytes of size 10, length 4 and xOffset 7, the check finds 10 - 4 = 6 < 7
         * and throws, because the copy would need bytes 7 to 10. The result is a new array of
         * length bytes.
         */
        @JvmStatic
        public fun xorBytes(xBytes: ByteArray, xOffset: Int, yOffset: Int, yBytes: ByteArray, length: Int): ByteArray {
            if (length < 0 || xBytes.size - length < xOffset || yBytes.size - length < yOffset) {
                throw IllegalArgumentException(
                    "That combination of buffers, offsets and length to xor result in out-of-bond accesses."
                )
            }
            val res = ByteArray(length)
            for (i in 0 until length) {
                res[i] = (xBytes[xOffset + i] xor yBytes[yOffset + i])
            }
            return res
        }

        /**
         * Both arrays must have the same length. The result is a new array, and x and y are left
         * unchanged.
         */
        @JvmStatic
        public fun xorArrays(x: ByteArray, y: ByteArray): ByteArray {
            if (x.size != y.size) {
                throw IllegalArgumentException("The lengths of x and y should match.")
            }
            return xorBytes(x, 0, 0, y, x.size)
        }

        @JvmStatic
        public fun K(tagSize: Int, keySize: Int, ivSize: Int): String =
            String.format(
                "",
                tagSize,
                keySize,
                ivSize,
            )

        /**
         * values needs at least six entries, and variant must be a valid index into d, from 0 to
         * 3, or the call throws ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        public fun L(values: IntArray, variant: Int, size: Int, cbcTagSize: Int, ivSize: Int, sha256: Boolean): String {
            val hashType = d[variant]
            val format = String.format(
                Locale.US,
                "",
                hashType,
                size,
                cbcTagSize,
                if (sha256) 'H' else 'L',
                ivSize,
            )
            val value = StringBuilder(format)
            // Trailing zero entries of the first six values are left out
            var count = 6
            // For values 5, 0, 7, 0, 0, 0 the loop stops at count 3, so 5, 0 and 7 are appended.
            // If all six values are zero, count reaches 0 and nothing is appended.
            while (count > 0 && values[count - 1] == 0) {
                count--
            }
            for (i in 0 until count) {
                value.append(String.format("", values[i]))
            }
            return value.toString()
        }

        /**
         * Only checks the encoder. It throws IllegalStateException, naming the encoder's actual
         * class, unless the encoder is a kotlinx.serialization.json.p. Callers still cast it
         * themselves afterwards.
         */
        @JvmStatic
        public fun checkJsonEncoder(
            encoder: kotlinx.serialization.encoding.d,
        ) {
            if (encoder !is kotlinx.serialization.json.p) {
                throw IllegalStateException("This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got ${encoder::class}")
            }
        }

        /**
         * Unlike checkJsonEncoder, this returns the cast decoder. If the cast fails, error()
         * throws IllegalStateException.
         */
        @JvmStatic
        public fun asJsonDecoder(
            decoder: kotlinx.serialization.encoding.c,
        ): kotlinx.serialization.json.g = decoder as? kotlinx.serialization.json.g
            ?: error("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ${decoder::class}")

        /**
         * A null number gives the same shared u.a_4 as the String overload for null. A number goes
         * to r with false.
         */
        @JvmStatic
        public fun jsonPrimitive(data: Number?): kotlinx.serialization.json.y =
            if (data == null) kotlinx.serialization.json.u.a_4 else kotlinx.serialization.json.r(data, false)

        /**
         * Reads the content through c() and compares it without regard to case: "TRUE" gives true
         * and "False" gives false. Anything else, such as "1" or "yes", gives null instead of
         * throwing.
         */
        @JvmStatic
        public fun booleanOrNull(primitive: kotlinx.serialization.json.y): Boolean? {
            val content = primitive.c()
            return if (content.equals("true", ignoreCase = true)) {
                true
            } else if (content.equals("false", ignoreCase = true)) {
                false
            } else {
                null
            }
        }

        /**
         * Writes value as signed 16.16 fixed point in four big-endian bytes: value times 65536,
         * truncated toward zero. For 1.5, 1.5 × 65536 = 98304 = 0x00018000, written as 00 01 80
         * 00. toInt clamps values of 32768 or more to Int.MAX_VALUE, and values below -32768 to
         * Int.MIN_VALUE.
         */
        @JvmStatic
        public fun writeFixedPoint1616(buffer: ByteBuffer, value: Double) {
            val intVal = value.times(65536.0).toInt()
            buffer.put(((-0x1000000 and intVal) shr 24).toByte())
            buffer.put(((0x00ff0000 and intVal) shr 16).toByte())
            buffer.put(((0x0000ff00 and intVal) shr 8).toByte())
            buffer.put((0x000000ff and intVal).toByte())
        }

        /**
         * Uses 2.30 fixed point with the same byte order as writeFixedPoint1616: 1.0 × 2^30 =
         * 0x40000000, written as 40 00 00 00.
         */
        @JvmStatic
        public fun writeFixedPoint0230(buffer: ByteBuffer, value: Double) {
            val intVal = (value * 1073741824.0).toInt()
            buffer.put(((-0x1000000 and intVal) shr 24).toByte())
            buffer.put(((0x00ff0000 and intVal) shr 16).toByte())
            buffer.put(((0x0000ff00 and intVal) shr 8).toByte())
            buffer.put((0x000000ff and intVal).toByte())
        }

        /**
         * Writes 8.8 fixed point in two big-endian bytes: 1.0 × 256 = 0x0100, written as 01 00.
         * toShort keeps only the low 16 bits, so 128.0 (32768) wraps to -32768 and is written as
         * 80 00.
         */
        @JvmStatic
        public fun writeFixedPoint88(buffer: ByteBuffer, value: Double) {
            val shortVal = (value * 256).toInt().toShort()
            buffer.put(((0xff00 and shortVal.toInt()) shr 8).toByte())
            buffer.put((0x00ff and shortVal.toInt()).toByte())
        }

        /**
         * Packs the three letters into 15 bits, five bits per letter, first letter highest, and
         * writes them as an unsigned big-endian 16-bit value. For "eng": e (0x65) gives 5 << 10 =
         * 5120, n gives 14 << 5 = 448 and g gives 7, so the total is 5575, written as 15 C7. The
         * length check counts bytes in the default charset, not characters.
         */
        @JvmStatic
        public fun writeIso639Language(buffer: ByteBuffer, language: String) {
            if (language.toByteArray().size != 3) {
                throw IllegalArgumentException("\"$language\" language string isn't exactly 3 characters long!")
            }
            // Each character is stored as a 5-bit value relative to 0x60
            var bits = 0
            for (i in 0..2) {
                bits += (language.toByteArray()[i] - 0x60) shl (5 * (2 - i))
            }
            writeUInt16(bits, buffer)
        }

        /**
         * Keeps the low 16 bits and writes the high byte first: 70000 (0x11170) becomes 0x1170,
         * written as 11 70.
         */
        @JvmStatic
        public fun writeUInt16(us: Int, buffer: ByteBuffer) {
            val uShortValue = us and 0xffff
            buffer.put(((uShortValue shr 8) and 0xff).toByte())
            buffer.put((uShortValue and 0xff).toByte())
        }

        /**
         * Truncates to 16 bits like writeUInt16 but writes the low byte first, so 0x1234 is
         * written as 34 12.
         */
        @JvmStatic
        public fun writeUInt16LittleEndian(i: Int, buffer: ByteBuffer) {
            val uShortValue = i and 0xffff
            buffer.put((uShortValue and 0xff).toByte())
            buffer.put(((uShortValue shr 8) and 0xff).toByte())
        }

        /**
         * Masks the value to 24 bits, writes the top 16 bits through writeUInt16, then writes the
         * low byte. For 0x123456 that gives 12 34, then 56.
         */
        @JvmStatic
        public fun writeUInt24(us: Int, buffer: ByteBuffer) {
            val uIntValue = us and 0xffffff
            writeUInt16(uIntValue shr 8, buffer)
            buffer.put((uIntValue and 0xff).toByte())
        }

        /**
         * Only the low 8 bits are kept, so 300 (0x12C) is written as 0x2C.
         */
        @JvmStatic
        public fun writeUInt8(ub: Int, buffer: ByteBuffer) {
            buffer.put((ub and 0xff).toByte())
        }

        /**
         * The buffer needs room for the encoded bytes plus one. Otherwise ByteBuffer.put throws
         * BufferOverflowException, and any bytes already put stay written.
         */
        @JvmStatic
        public fun writeZeroTerminatedUtf8(buffer: ByteBuffer, string: String) {
            val bytes: ByteArray = com.facebook.imagepipeline.cache.x.s(string)
            buffer.put(bytes)
            buffer.put(0.toByte())
        }

        /**
         * Takes the fields in the calendar's own time zone. month is Calendar's zero-based value,
         * so March gives 2, and hourOfDay runs from 0 to 23.
         */
        @JvmStatic
        public fun dateFields(calendar: Calendar): HashMap<String, Int> {
            val date = HashMap<String, Int>()
            date["year"] = calendar.get(Calendar.YEAR)
            date["month"] = calendar.get(Calendar.MONTH)
            date["dayOfMonth"] = calendar.get(Calendar.DAY_OF_MONTH)
            date["hourOfDay"] = calendar.get(Calendar.HOUR_OF_DAY)
            date["minute"] = calendar.get(Calendar.MINUTE)
            date["second"] = calendar.get(Calendar.SECOND)
            return date
        }

        /**
         * Throws IllegalStateException, with the class's canonical name in the message, only when
         * instance is null.
         */
        @JvmStatic
        public fun checkBuilderRequirement(`class`: Class<*>, instance: Any?) {
            if (instance == null) {
                throw IllegalStateException("${`class`.canonicalName} must be set")
            }
        }

        /**
         * Stops at the first null and reports its position in the argument list. For (a, null,
         * null) the message is "at index 1".
         */
        @JvmStatic
        public fun checkElementsNotNull(vararg objects: Any?) {
            for (i in objects.indices) {
                if (objects[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        /**
         * Throws NullPointerException for a null result; any other value passes.
         */
        @JvmStatic
        public fun checkProvidesNotNull(instance: Any?) {
            if (instance == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Writes data as UTF-8 into the file named by string in the instrument folder, replacing
         * any older content. It does nothing if the folder is unavailable or either argument is
         * null. Write failures are swallowed, so the caller cannot tell whether the file was
         * written.
         */
        @JvmStatic
        public fun writeInstrumentFile(
            string: String?,
            data: String?,
        ) {
            val cacheDir = instrumentDirectory() ?: return
            if (string == null || data == null) {
                return
            }
            val file = File(cacheDir, string)
            try {
                FileOutputStream(file).use { fos ->
                    fos.write(data.toByteArray(Charsets.UTF_8))
                }
            } catch (e: Exception) {
                // write failures are ignored
            }
        }

        /**
         * Reads the whole file through h0.I and parses it as one JSON object. Any failure, whether
         * the file is missing or the JSON is bad, deletes the file and returns null, so a broken
         * file is not read a second time.
         */
        @JvmStatic
        public fun readInstrumentFile(field: String?): JSONObject? {
            val cacheDir = instrumentDirectory() ?: return null
            val file = File(cacheDir, field)
            return try {
                JSONObject(h0.I(FileInputStream(file)))
            } catch (e: Exception) {
                deleteInstrumentFile(field)
                null
            }
        }

        /**
         * The result of File.delete is ignored, so deleting a file that does not exist is not an
         * error.
         */
        @JvmStatic
        public fun deleteInstrumentFile(field: String?) {
            val cacheDir = instrumentDirectory() ?: return
            if (field == null) {
                return
            }
            val file = File(cacheDir, field)
            file.delete()
        }

        /**
         * Returns the "instrument" folder under the cacheDir of com.facebook.x.b(). It first
         * checks whether the folder exists, then tries mkdirs, and returns null only when both
         * fail.
         */
        @JvmStatic
        public fun instrumentDirectory(): File? {
            val cacheDir = com.facebook.x.b().cacheDir

            val file = File(cacheDir, "instrument")
            if (file.exists()) return file
            if (file.mkdirs()) return file
            return null
        }

        /**
         * Returns true when any frame on the thread's stack is in a com.facebook class. Frames in
         * the appevents.codeless and appevents.suggestedevents packages count only when their
         * method name does not start with onClick, onItemClick or onTouch. For example, a stack
         * whose only com.facebook frame is a codeless class's onClick gives false, while the same
         * class's run method gives true.
         */
        @JvmStatic
        public fun isSdkRelatedThread(thread: Thread): Boolean =
            thread.stackTrace?.any {
                var result = false
                if (it.className.startsWith("com.facebook")) {
                    if (!it.className.startsWith("com.facebook.appevents.codeless") &&
                        !it.className.startsWith("com.facebook.appevents.suggestedevents")
                    ) {
                        result = true
                    } else if (!(
                        it.methodName.startsWith("onClick") ||
                        it.methodName.startsWith("onItemClick") ||
                        it.methodName.startsWith("onTouch")
                    )) {
                        result = true
                    }
                }
                result
            } ?: false

        /**
         * Reads a Long system property. A missing property, or one that a SecurityException keeps
         * from being read, returns defaultValue with no range check. A non-numeric value, or one
         * outside minValue..maxValue (both ends inclusive), throws IllegalStateException. With a
         * range of 1..10, "0" throws and "10" is returned.
         */
        @JvmStatic
        public fun systemProp(
            propertyName: String,
            defaultValue: Long,
            minValue: Long,
            maxValue: Long,
        ): Long {
            val propertyString =
                try {
                    System.getProperty(propertyName)
                } catch (e: SecurityException) {
                    /* we are fine with null */
                    null
                }
            val propertyValue =
                (propertyString ?: return defaultValue).toLongOrNull()
                    ?: error("System property '$propertyName' has unrecognized value '$propertyString'")
            if (!(minValue <= propertyValue && propertyValue <= maxValue)) {
                error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$propertyValue'")
            }
            return propertyValue
        }

        /**
         * allowZero works as bit flags: bit 4 sets the minimum to 1 in place of minValue, and bit
         * 8 sets the maximum to Int.MAX_VALUE in place of maxValue. With minValue 0, maxValue 100
         * and flags 12, the accepted range is 1..Int.MAX_VALUE. The default and both bounds come
         * from Ints, so toInt never truncates the result.
         */
        @JvmStatic
        public fun systemPropInt(
            propertyName: String,
            defaultValue: Int,
            minValue: Int,
            maxValue: Int,
            allowZero: Int,
        ): Int =
            systemProp(
                propertyName,
                defaultValue.toLong(),
                if ((allowZero and 4) != 0) 1L else minValue.toLong(),
                if ((allowZero and 8) != 0) Int.MAX_VALUE.toLong() else maxValue.toLong(),
            ).toInt()

        /**
         * Converts obj to its primitive form and has dumpTo write an indented tree into a new
         * buffer, starting with no indent.
         */
        @JvmStatic
        public fun dump(obj: ASN1Encodable): String {
            val buf = StringBuffer()
            val p: ASN1Primitive =
                when (obj) {
                    is ASN1Primitive -> obj
                    is ASN1Encodable -> obj.toASN1Primitive()
                    else -> return "unknown object type $obj"
                }

            dumpTo("", p, buf)
            return buf.toString()
        }

        /**
         * Works recursively, and each nesting level adds four spaces to tab: a SEQUENCE holding an
         * INTEGER prints the sequence at tab and the integer four spaces deeper. Sequences, sets,
         * tagged objects and externals recurse into their children. Octet and bit strings print
         * only sizes. Other known types print a single line.
         */
        @JvmStatic
        public fun dumpTo(
            tab: String,
            obj: ASN1Primitive,
            buf: StringBuffer,
        ) {
            val nl = org.bouncycastle.util.Strings.lineSeparator()
            val tab2 = "$tab    "
            if (obj is ASN1Sequence) {
                val e = obj.objects
                buf.append(tab + (if (obj is BERSequence) "BER Sequence" else if (obj is DERSequence) "DER Sequence" else "Sequence"))
                buf.append(nl)

                for (value in e) {
                    // A null element, or the DERNull singleton, prints as NULL instead of being
                    // recursed into.
                    if (value == null || value == DERNull.INSTANCE) {
                        buf.append(tab2 + "NULL")
                        buf.append(nl)
                    } else {
                        // Elements that are not yet primitives are converted first, because dumpTo
                        // accepts only ASN1Primitive.
                        val o: ASN1Primitive = if (value is ASN1Primitive) value else (value as ASN1Encodable).toASN1Primitive()
                        dumpTo(tab2, o, buf)
                    }
                }
            } else if (obj is ASN1TaggedObject) {
                buf.append(tab + (if (obj is BERTaggedObject) "BER Tagged [" else "Tagged [") + obj.tagNo + ']')
                // IMPLICIT is added only for implicitly tagged objects. The tagged content is then
                // dumped one level deeper.
                if (!obj.isExplicit) {
                    buf.append(" IMPLICIT ")
                }

                buf.append(nl)
                dumpTo(tab2, obj.getObject(), buf)
            } else if (obj is ASN1Set) {
                buf.append(tab + (if (obj is BERSet) "" else if (obj is DERSet) "" else "Set"))
                buf.append(nl)
                for (value in obj.toArray()) {
                    if (value == null) {
                        buf.append(tab2 + "NULL")
                        buf.append(nl)
                    } else {
                        val o: ASN1Primitive = if (value is ASN1Primitive) value else value.toASN1Primitive()
                        dumpTo(tab2, o, buf)
                    }
                }
            } else if (obj is ASN1OctetString) {
                // Only the number of octets is printed; the octets themselves are left out.
                if (obj is BEROctetString) {
                    buf.append(tab + ("BER Constructed Octet String[" + obj.octets.size) + "] ")
                } else {
                    buf.append(tab + ("DER Octet String[" + obj.octets.size) + "] ")
                }
                buf.append(nl)
            } else if (obj is ASN1ObjectIdentifier) {
                buf.append(tab + "ObjectIdentifier(" + obj.id + "" + nl)
            } else if (obj is org.bouncycastle.asn1.ASN1Boolean) {
                buf.append(tab + "Boolean(" + obj.isTrue + "" + nl)
            } else if (obj is ASN1Integer) {
                buf.append(tab + "Integer(" + obj.value + "" + nl)
            } else if (obj is ASN1BitString) {
                val bt = obj
                buf.append(tab + "DER Bit String[" + bt.bytes.size + ", " + bt.padBits + "] ")
                buf.append(nl)
            } else if (obj is ASN1IA5String) {
                buf.append(tab + "IA5String(" + obj.string + "" + nl)
            } else if (obj is ASN1UTF8String) {
                buf.append(tab + "UTF8String(" + obj.string + "" + nl)
            } else if (obj is ASN1PrintableString) {
                buf.append(tab + "PrintableString(" + obj.string + "" + nl)
            } else if (obj is ASN1VisibleString) {
                buf.append(tab + "VisibleString(" + obj.string + "" + nl)
            } else if (obj is ASN1BMPString) {
                buf.append(tab + "BMPString(" + obj.string + "" + nl)
            } else if (obj is ASN1T61String) {
                buf.append(tab + "T61String(" + obj.string + "" + nl)
            } else if (obj is org.bouncycastle.asn1.ASN1GraphicString) {
                buf.append(tab + "GraphicString(" + obj.string + "" + nl)
            } else if (obj is ASN1VideotexString) {
                buf.append(tab + "VideotexString(" + obj.string + "" + nl)
            } else if (obj is ASN1UTCTime) {
                buf.append(tab + "" + obj.time + "" + nl)
            } else if (obj is ASN1GeneralizedTime) {
                buf.append(tab + "GeneralizedTime(" + obj.time + "" + nl)
            } else if (obj is BERApplicationSpecific) {
                // Both application-specific forms are passed to dumpApplicationSpecific, which
                // fills its own buffer; that text is then appended here.
                buf.append(dumpApplicationSpecific("", tab, obj, nl))
            } else if (obj is DERApplicationSpecific) {
                buf.append(dumpApplicationSpecific("", tab, obj, nl))
            } else if (obj is ASN1Enumerated) {
                buf.append(tab + "DER Enumerated(" + obj.value + "" + nl)
            } else if (obj is ASN1External) {
                // The direct reference, the indirect reference and the descriptor are printed only
                // when present. The encoding number is always printed, and the external content is
                // always recursed into.
                val ext = obj
                buf.append("${tab}External $nl")
                if (ext.directReference != null) {
                    buf.append(tab2 + "Direct Reference: " + ext.directReference.id + nl)
                }

                if (ext.indirectReference != null) {
                    buf.append(tab2 + "Indirect Reference: " + ext.indirectReference.toString() + nl)
                }

                if (ext.dataValueDescriptor != null) {
                    dumpTo(tab2, ext.dataValueDescriptor, buf)
                }

                buf.append(tab2 + "Encoding: " + ext.encoding + nl)
                dumpTo(tab2, ext.externalContent, buf)
            } else {
                // Any type not matched above is printed with its own toString on a single line.
                buf.append(tab + obj.toString() + nl)
            }
        }

        /**
         * A constructed value is read as a SEQUENCE, and each of its elements is dumped four
         * spaces deeper. If that read throws IOException, the exception's text goes into the
         * buffer instead. A primitive value prints its contents as hex, taken from a copy of the
         * bytes.
         */
        @JvmStatic
        public fun dumpApplicationSpecific(
            with: String,
            tab: String,
            obj: ASN1Primitive,
            nl: String,
        ): String {
            val app = org.bouncycastle.asn1.ASN1ApplicationSpecific.getInstance(obj)
            val buf = StringBuffer()
            if (app.isConstructed) {
                try {
                    val s = ASN1Sequence.getInstance(app.getObject(org.bouncycastle.asn1.BERTags.SEQUENCE))
                    buf.append(tab + with + " ApplicationSpecific[" + app.applicationTag + "]" + nl)
                    val e = s.objects
                    while (e.hasMoreElements()) {
                        dumpTo("$tab    ", e.nextElement() as ASN1Primitive, buf)
                    }
                } catch (e: IOException) {
                    buf.append(e)
                }
            } else {
                buf.append(tab + with + " ApplicationSpecific[" + app.applicationTag + "] (" + org.bouncycastle.util.Strings.fromByteArray(org.bouncycastle.util.encoders.Hex.encode(org.bouncycastle.util.Arrays.clone(app.contents))) + ")" + nl)
            }

            return buf.toString()
        }

        /**
         * Sends requestBody, as a string under the key graphPath, to the path formed by putting
         * com.facebook.x.c() before /instruments. Every key of h0.o() is added when that object is
         * not null. Those keys are put after graphPath, so one with the same name replaces the
         * report. An empty array sends nothing, and a JSONException while the parameters are built
         * drops the report silently.
         */
        @JvmStatic
        public fun sendInstrumentReports(graphPath: String, requestBody: JSONArray, accessTokenAppId: com.facebook.d0.b) {
            if (requestBody.length() == 0) {
                return
            }
            val requestParameters = JSONObject()
            try {
                requestParameters.put(graphPath, requestBody.toString())
                val deviceInfo = h0.o()
                if (deviceInfo != null) {
                    val keys = deviceInfo.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        requestParameters.put(key, deviceInfo.get(key))
                    }
                }
            } catch (e: JSONException) {
                return
            }
            com.facebook.d0.c.h(
                    null,
                    String.format("%s/instruments", *arrayOf<Any>(com.facebook.x.c())),
                    requestParameters,
                    accessTokenAppId,
                ).d()
        }
    }
}
