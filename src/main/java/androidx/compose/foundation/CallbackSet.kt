/*
 * Gathers many unrelated callbacks and static helpers behind one class: JCA factory lookups, a
 * block padding scheme, a key parser for one type URL, a Glide byte transcoder, an MP4 sniffer,
 * Compose span and modifier helpers, ad overlay launching, log formatting and video codec
 * teardown. CallbackSet has no instance fields, so the shared instances in its companion object
 * can serve any of the implemented interfaces. Most helpers stand alone. Both log methods format
 * through logText, and the span setters all go through setSpan. sniffMp4 reads compatibleBrands,
 * and canBeSaved reads savableTypes.
 */
package androidx.compose.foundation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaExtractor
import android.opengl.EGL14
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.util.SparseArray

import androidx.compose.runtime.o2
import androidx.compose.runtime.v1

import com.app.pukka.repository.models.AddParticipantsResponseModel
import com.app.pukka.repository.models.PojoNetworkResponse
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.an0
import com.google.android.gms.internal.ads.ao2
import com.google.android.gms.internal.ads.bo0
import com.google.android.gms.internal.ads.bs1
import com.google.android.gms.internal.ads.c02
import com.google.android.gms.internal.ads.da2
import com.google.android.gms.internal.ads.db2
import com.google.android.gms.internal.ads.fv0
import com.google.android.gms.internal.ads.m22
import com.google.android.gms.internal.ads.nm1
import com.google.android.gms.internal.ads.nn0
import com.google.android.gms.internal.ads.nn2
import com.google.android.gms.internal.ads.q62
import com.google.android.gms.internal.ads.r32
import com.google.android.gms.internal.ads.u12
import com.google.android.gms.internal.ads.x32
import com.google.android.gms.internal.ads.zd0
import com.google.android.gms.internal.measurement.kb
import com.google.android.gms.measurement.internal.r1

import java.io.Serializable
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.security.AlgorithmParameters
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory

/**
 * Implements each interface with a small stateless method that either returns a fixed value,
 * forwards to a platform factory or works only on its arguments, so any instance can stand in for
 * another.
 */
open class CallbackSet :
    com.bumptech.glide.load.resource.transcode.c,
    org.bouncycastle.crypto.paddings.a,
    org.bouncycastle.jcajce.util.b,
    com.app.pukka.repository.networkrequests.b,
    com.google.android.gms.tasks.k,
    com.google.android.gms.common.internal.n,
    an0,
    m22,
    ao2,
    com.google.android.gms.measurement.internal.e,
    r1,
    io.sentry.transport.d {

    /**
     * This lookup and those in c, createSignature, g, k, m, o and p ask the installed providers on
     * every call and cache nothing; getInstance throws its lookup exception when no provider
     * offers the name.
     */
    override fun a(algorithm: String): MessageDigest = MessageDigest.getInstance(algorithm)

    override fun b(result: com.google.android.gms.common.api.i?): Any? = null

    override fun c(algorithm: String): Cipher = Cipher.getInstance(algorithm)

    override fun createSignature(algorithm: String): Signature = Signature.getInstance(algorithm)

    /**
     * Asks for the algorithm registered as DEFAULT instead of calling the SecureRandom
     * constructor, so it throws NoSuchAlgorithmException on a provider set without that name.
     */
    override fun d(): SecureRandom = SecureRandom.getInstance("DEFAULT")

    /**
     * A type URL other than the AesGcmKey one is an IllegalArgumentException. A parse failure
     * (db2) or an x() value other than 0 becomes a GeneralSecurityException. On success the
     * parameters are built first and then set on the c02 builder, together with a value derived
     * from protoKey.B() and protoSerialization.f.
     */
    override fun e(serialization: x32): com.google.android.gms.common.internal.e0 {
        val protoSerialization = serialization as r32
        if (protoSerialization.a == "type.googleapis.com/google.crypto.tink.AesGcmKey") {
            try {
                val protoKey = q62.A(protoSerialization.c, da2.c)
                if (protoKey.x() == 0) {
                    val parametersBuilder = com.giphy.sdk.ui.databinding.e()
                    parametersBuilder.c(protoKey.B().h())
                    parametersBuilder.b()
                    parametersBuilder.d()
                    parametersBuilder.d = u12.a(protoSerialization.e)
                    val parameters = parametersBuilder.e()
                    val keyBuilder = c02()
                    keyBuilder.a = parameters
                    keyBuilder.b = com.airbnb.lottie.animation.content.b.f(protoKey.B().c())
                    keyBuilder.c = protoSerialization.f
                    return keyBuilder.a()
                }
                // Thrown inside the try, but it is not a db2, so it leaves with this message
                // rather than the parsing one.
                throw GeneralSecurityException("Only version 0 keys are accepted")
            } catch (db: db2) {
                throw GeneralSecurityException("Parsing AesGcmKey failed")
            }
        } else {
            throw IllegalArgumentException("Wrong type URL in call to AesGcmProtoSerialization.parseKey")
        }
    }

    /**
     * Reads the data buffer held by the resource and returns it wrapped as a byte resource; the
     * options are not consulted.
     */
    override fun f(resource: com.bumptech.glide.load.engine.w, options: com.bumptech.glide.load.i): com.bumptech.glide.load.engine.w {
        val buffer = ((resource.get() as com.bumptech.glide.load.resource.gif.c).a_4.a.a_4.getData()).asReadOnlyBuffer()
        // The backing array is handed out directly only when the buffer is writable, has an array,
        // and the checks on the result of com.bumptech.glide.util.a.b pass; any other case takes
        // the copying branch.
        val safeArray = if (!buffer.isReadOnly && buffer.hasArray()) {
            com.bumptech.glide.util.a.b(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else null
        val bs: ByteArray = if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.size) {
            buffer.array()
        } else {
            val readOnly = buffer.asReadOnlyBuffer()
            val bytes = ByteArray(readOnly.limit())
            // The position is reset to 0 so the copy always covers bytes 0 until limit, whatever
            // position the view started at.
            readOnly.position(0)
            readOnly.get(bytes)
            bytes
        }
        return com.bumptech.glide.load.resource.bytes.b(bs)
    }

    override fun g(type: String): CertificateFactory = CertificateFactory.getInstance(type)

    /**
     * Pads in place by writing the marker byte -128 at offset and zeros after it, then returns the
     * number of padding bytes. Example: an 8-byte block with offset 5 gets -128 at index 5 and 0
     * at indexes 6 and 7, and 3 is returned.
     */
    override fun h(offset: Int, block: ByteArray): Int {
        var index = offset
        val added = block.size - index
        block[index] = -128
        index++
        while (index < block.size) {
            block[index] = 0
            index++
        }
        return added
    }

    override fun i(): Long = SystemClock.uptimeMillis()

    /**
     * Reverses h: it walks back over trailing zero bytes, requires the byte it stops on to be
     * -128, and returns the padding length counted from that byte. Example: an 8-byte block ending
     * in -128, 0, 0 stops at index 5 and returns 3.
     */
    override fun j(block: ByteArray): Int {
        var index = block.size - 1
        // The walk stops at index 0 even when that byte is zero, so an all-zero block is tested at
        // its first byte and rejected as corrupted.
        while (index > 0 && block[index] == 0.toByte()) {
            index--
        }
        if (block[index] == (-128).toByte()) {
            return block.size - index
        }
        throw org.bouncycastle.crypto.InvalidCipherTextException("pad block corrupted")
    }

    override fun k(algorithm: String): SecretKeyFactory = SecretKeyFactory.getInstance(algorithm)

    override fun l(random: SecureRandom?) = Unit

    override fun m(algorithm: String): KeyFactory = KeyFactory.getInstance(algorithm)

    /**
     * Maps status 200 to PojoNetworkResponse(true, false), 401 to (false, true) and any other code
     * to (false, false). Only the successful case reads the body. Any exception, including a
     * failed cast of the body, is printed and swallowed, so the caller never sees a failure.
     */
    override fun n(response: retrofit2.Response<*>) {
        try {
            val result = when (response.code()) {
                200 -> PojoNetworkResponse(true, false)
                401 -> PojoNetworkResponse(false, true)
                else -> PojoNetworkResponse(false, false)
            }
            if (result.isSuccess()) {
                val body = response.body()
                if (body != null) {
                    val model = body as AddParticipantsResponseModel
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun o(algorithm: String): Mac = Mac.getInstance(algorithm)

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun p(algorithm: String): AlgorithmParameters = AlgorithmParameters.getInstance(algorithm)

    /**
     * A bundle that contains the google.messenger key resolves the task with null. Any other
     * bundle, and a null result, resolves with that same value.
     */
    override fun then(result: Any?): com.google.android.gms.tasks.l<Any?> {
        val bundle = result as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) {
            com.google.android.gms.tasks.o.e(null)
        } else {
            com.google.android.gms.tasks.o.e(bundle)
        }
    }

    /**
     * Always returns null and ignores both key and defaultValue.
     */
    override fun I(key: String?, defaultValue: String?): String? = null

    /**
     * Scores a codec by name. Names starting with OMX.google or c2.android score 1. When bs1.a is
     * 26 or more, every other name scores 0. Below 26, OMX.MTK.AUDIO.DECODER.RAW scores -1 and
     * every other name scores 0.
     */
    override fun zza(codecInfo: Any?): Int {
        val info = codecInfo as nn2
        val name = info.a_4
        val startsWith = name.startsWith("OMX.google")
        var score = 1
        if (!startsWith && !name.startsWith("c2.android")) {
            if (bs1.a < 26) {
                if (name != "OMX.MTK.AUDIO.DECODER.RAW") {
                    return 0
                }
                score = -1
            } else {
                score = 0
            }
        }
        return score
    }

    override fun zza_7(target: Any?) {
        (target as bo0).zzs()
    }

    override fun zza(): Any? {
        return kb.b.zza().zze()
    }

    companion object {
        @JvmField
        var b_3: Boolean = true

        /**
         * canBeSaved tests these types with isInstance, so subclasses and implementations also
         * pass; for example an ArrayList passes because it is Serializable.
         */
        @JvmField
        val savableTypes: Array<Class<*>> = arrayOf(
            Serializable::class.java,
            Parcelable::class.java,
            String::class.java,
            SparseArray::class.java,
            Binder::class.java,
            Size::class.java,
            SizeF::class.java
        )

        /**
         * The shared instances below are separate objects, but since the class holds no state,
         * which one a caller receives makes no difference to the results.
         */
        @JvmField
        val addParticipantsCallback: CallbackSet = CallbackSet()

        /** Compatible MP4 brands accepted in an ftyp box. */
        @JvmField
        val compatibleBrands = intArrayOf(
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122,
            862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417,
            1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686
        )

        @JvmField
        val g: CallbackSet = CallbackSet()

        @JvmField
        val q = fv0(2)

        @JvmField
        val r = zd0(5)

        @JvmField
        val x: CallbackSet = CallbackSet()

        @JvmField
        val y: CallbackSet = CallbackSet()

        @JvmField
        val B: CallbackSet = CallbackSet()

        @JvmField
        val H: CallbackSet = CallbackSet()

        @JvmField
        val I: CallbackSet = CallbackSet()

        @JvmField
        val RESUME_TOKEN: nn0 = nn0("RESUME_TOKEN", 1)

        @JvmField
        val NULL: nn0 = nn0("NULL", 1)

        @JvmField
        val UNINITIALIZED: nn0 = nn0("UNINITIALIZED", 1)

        @JvmStatic
        fun setFontSizeSpan(string: SpannableString, value: Long, density: androidx.compose.ui.unit.b, start: Int, end: Int) {
            val type = androidx.compose.ui.unit.k.c(value)
            if (androidx.compose.ui.unit.l.a(type, 4294967296L)) {
                setSpan(string, AbsoluteSizeSpan(com.google.android.gms.common.internal.e0.c(density.J(value)), false), start, end)
            } else if (androidx.compose.ui.unit.l.a(type, 8589934592L)) {
                setSpan(string, RelativeSizeSpan(androidx.compose.ui.unit.k.d(value)), start, end)
            }
        }

        @JvmStatic
        fun setBackgroundSpan(string: SpannableString, value: Long, start: Int, end: Int) {
            // A value equal to c0.h_3 adds no span; every other value is converted through
            // wrappers.a.O into an int color.
            if (value != androidx.compose.ui.graphics.c0.h_3) {
                setSpan(string, BackgroundColorSpan(com.google.android.gms.common.wrappers.a.O(value)), start, end)
            }
        }

        @JvmStatic
        fun setForegroundSpan(string: SpannableString, value: Long, start: Int, end: Int) {
            if (value != androidx.compose.ui.graphics.c0.h_3) {
                setSpan(string, ForegroundColorSpan(com.google.android.gms.common.wrappers.a.O(value)), start, end)
            }
        }

        /**
         * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted exactly at start or end outside the span,
         * so later edits at the edges don't stretch the styling.
         */
        @JvmStatic
        fun setSpan(spannable: Spannable, span: Any, start: Int, end: Int) {
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /**
         * Subtracts inset from each of the two components read by a.b and a.c and clamps each at 0
         * before packing them again. Example: components 10 and 3 with inset 4 give 6 and 0.
         */
        @JvmStatic
        fun shrink(value: Long, inset: Float): Long = com.google.android.gms.common.wrappers.a.e(
            Math.max(0.0f, androidx.compose.ui.geometry.a.b(value) - inset),
            Math.max(0.0f, androidx.compose.ui.geometry.a.c(value) - inset)
        )

        @JvmStatic
        fun logWarning(tag: String, message: String, e: Exception?) {
            // Uses logText, so a chain holding an UnknownHostException logs one short line instead
            // of a stack trace.
            Log.w(tag, logText(message, e))
        }

        @JvmStatic
        fun startAdOverlay(context: Context, parcel: AdOverlayInfoParcel, shouldCallOnOverlayOpened: Boolean) {
            // In this branch no activity is started. The optional callbacks run first, and then
            // a.b is called with the activity from parcel.d.zzi() as the context, but only when
            // launcherInfo is non-null, its B flag is set and an activity exists; otherwise the
            // given context is used.
            if (parcel.H == 4 && parcel.c_3 == null) {
                parcel.b_3?.onAdClicked()
                parcel.V1?.zzs()
                val activity = parcel.d.zzi()
                val launcherInfo = parcel.a_4
                val launchContext = if (launcherInfo != null && launcherInfo.B && activity != null) activity else context
                val overlayListener = launcherInfo?.y
                com.google.android.gms.ads.internal.overlay.a.b(launchContext, launcherInfo, parcel.y, overlayListener)
                return
            }
            val intent = Intent()
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", parcel.L.d)
            intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened)
            // The parcel is wrapped in its own Bundle and then added as an extra under the same
            // key string. A reader must therefore unwrap the bundle before it can read the
            // parcelable.
            val bundle = Bundle(1)
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle)
            // The platform needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
            // is not an activity, such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            com.google.android.gms.ads.internal.util.p1.o(context, intent)
        }

        /**
         * Decides from box headers alone whether the input looks like a supported MP4. It scans at
         * most 4096 bytes, or the input length when that is known and smaller. It returns true
         * only when a recognized box or brand was seen and the fragmented state found matches
         * expectFragmented.
         */
        @JvmStatic
        fun sniffMp4(reader: com.google.android.gms.internal.ads.x0, expectFragmented: Boolean, acceptHeic: Boolean): Boolean {
            val inputLength = reader.zzd()
            val limit = if (inputLength != -1L && inputLength <= 4096L) inputLength else 4096L
            val buffer = nm1(64)
            var end = limit.toInt()
            var offset = 0
            var recognized = 0
            var fragmented = false
            loop@ while (offset < end) {
                buffer.f(8)
                // A false result from reader.f ends the scan and counts as not fragmented.
                if (!reader.f(0, 8, true, buffer.a)) {
                    fragmented = false
                    break@loop
                }
                var size = buffer.B()
                val type = buffer.p()
                val headerSize: Int
                if (size == 1L) {
                    // 64-bit extended box size
                    reader.g(8, 8, buffer.a)
                    buffer.h(16)
                    size = buffer.A()
                    headerSize = 16
                } else {
                    if (size == 0L) {
                        // Box extends to the end of the input
                        val currentLength = reader.zzd()
                        if (currentLength != -1L) {
                            // Example: input length 1000 with reader.zze() at 208 gives a size of
                            // 800, measured from the 8-byte header that was just read.
                            size = currentLength - reader.zze() + 8L
                        }
                    }
                    headerSize = 8
                }
                // A declared size smaller than its own header can't be valid, so the input is
                // rejected outright.
                if (size < headerSize.toLong()) {
                    return false
                }
                offset += headerSize
                // For this type only the header is consumed, so the boxes nested inside it are
                // scanned next. The scan end grows by the box size, clamped to the known input
                // length.
                if (type == 0x6D6F6F76) {
                    end += size.toInt()
                    if (inputLength != -1L && end > inputLength) {
                        end = inputLength.toInt()
                    }
                } else {
                    // Either of these types marks the input as fragmented and stops the scan at
                    // once.
                    if (type == 0x6D6F6F66 || type == 0x6D766578) {
                        fragmented = true
                        break@loop
                    }
                    recognized = recognized or if (type == 0x6D646174) 1 else 0
                    // The payload is skipped only when the whole box ends before the scan end. A
                    // box that crosses the end stops the loop with fragmented set to false.
                    if (offset + size - headerSize < end) {
                        val skip = (size - headerSize).toInt()
                        offset += skip
                        // The payload of this type is read as 4-byte entries. Entry 1 is skipped,
                        // and any other entry that matches ends the brand search. Example: a
                        // 24-byte payload holds six entries, so entries 0 and 2 through 5 are
                        // tested.
                        if (type == 0x66747970) {
                            if (skip < 8) {
                                return false
                            }
                            buffer.f(skip)
                            reader.g(0, skip, buffer.a)
                            val count = skip shr 2
                            brands@ for (i in 0 until count) {
                                if (i != 1) {
                                    val candidate = buffer.p()
                                    // A match is an entry whose top three bytes equal 3368816, the
                                    // value 0x68656963 when acceptHeic is true, or any value
                                    // listed in compatibleBrands.
                                    if (candidate ushr 8 == 3368816 || (acceptHeic && candidate == 0x68656963)) {
                                        recognized = 1
                                        break@brands
                                    }
                                    for (brand in compatibleBrands) {
                                        if (brand == candidate) {
                                            recognized = 1
                                            break@brands
                                        }
                                    }
                                } else {
                                    // Minor version is not a brand
                                    buffer.j(4)
                                }
                            }
                            // An unrecognized brand list rejects the input even if an earlier box
                            // had set recognized.
                            if (recognized == 0) {
                                return false
                            }
                        } else if (skip != 0) {
                            reader.b(skip)
                        }
                    } else {
                        fragmented = false
                        break@loop
                    }
                }
            }
            return recognized != 0 && (expectFragmented == fragmented)
        }

        @JvmStatic
        fun logText(message: String, e: Throwable?): String {
            val detail = e?.let { exception ->
                var error: Throwable? = exception
                var isNetworkError = false
                // Walks the whole cause chain, so an UnknownHostException wrapped at any depth
                // still selects the short note.
                while (error != null) {
                    if (error is UnknownHostException) {
                        isNetworkError = true
                        break
                    }
                    error = error.cause
                }
                if (isNetworkError) "UnknownHostException (no network)"
                else Log.getStackTraceString(exception).trim().replace("\t", "    ")
            }
            return if (!TextUtils.isEmpty(detail))
                "$message\n  ${detail!!.replace("\n", "\n  ")}\n" else message
        }

        /**
         * Adds a border to border through ui.e.a, combining d1.a_4 with a foundation.d built from
         * width, a u0 holding color, and shape.
         */
        @JvmStatic
        fun border(
            border: androidx.compose.ui.f,
            width: Float,
            color: Long,
            shape: androidx.compose.ui.graphics.r0
        ): androidx.compose.ui.f =
            androidx.compose.ui.e.a(
                border,
                androidx.compose.ui.platform.d1.a_4,
                androidx.compose.foundation.d(width, androidx.compose.ui.graphics.u0(color), shape)
            )

        /**
         * Decides whether a value may be saved. A snapshot state counts only under one of three
         * policies, and only if its value is null or also passes this check. Any other value must
         * be an instance of a type in savableTypes.
         */
        @JvmStatic
        fun canBeSaved(value: Any?): Boolean {
            if (value is androidx.compose.runtime.snapshots.t) {
                // A state under any other policy is refused, even when its current value would be
                // savable.
                if (value.b() != androidx.compose.runtime.a1.a && value.b() != o2.a && value.b() != v1.a) {
                    return false
                }
                val inner = value.getValue()
                return inner == null || canBeSaved(inner)
            }
            for (type in savableTypes) {
                if (type.isInstance(value)) return true
            }
            return false
        }

        @JvmStatic
        fun releaseCodecs(
            trackIndex: Int,
            codec: MediaCodec,
            secondCodec: MediaCodec,
            inputSurface: com.abedelazizshe.lightcompressorlibrary.video.a,
            outputSurface: com.abedelazizshe.lightcompressorlibrary.video.e,
            extractor: MediaExtractor
        ) {
            // Stops and releases both codecs before tearing down EGL, so neither codec still uses
            // a surface that is about to be destroyed.
            extractor.unselectTrack(trackIndex)
            codec.stop()
            codec.release()
            secondCodec.stop()
            secondCodec.release()
            // The context is detached first when it is current, because EGL only marks a current
            // context for deletion and frees it later.
            if (EGL14.eglGetCurrentContext() == inputSurface.b) {
                EGL14.eglMakeCurrent(inputSurface.a, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            }
            EGL14.eglDestroySurface(inputSurface.a, inputSurface.c)
            EGL14.eglDestroyContext(inputSurface.a, inputSurface.b)
            inputSurface.d?.release()
            // The fields are cleared after release so that a later use finds null rather than
            // destroyed handles.
            inputSurface.a = null
            inputSurface.b = null
            inputSurface.c = null
            inputSurface.d = null
            outputSurface.b?.release()
            outputSurface.g = null
            outputSurface.b = null
            outputSurface.a = null
        }

        @JvmStatic
        fun mediatorOf(source: androidx.lifecycle.LiveData<Any?>): androidx.lifecycle.MediatorLiveData<Any?> {
            // The mediator copies every value emitted by source. As with any MediatorLiveData, the
            // source is observed only while the mediator itself has active observers.
            val adapter = androidx.lifecycle.MediatorLiveData<Any?>()
            adapter.addSource(source) { adapter.value = it }
            return adapter
        }

        @JvmStatic
        fun logError(tag: String, message: String, e: Throwable?) {
            // Formats the same way as logWarning but logs at error level.
            Log.e(tag, logText(message, e))
        }

        @JvmStatic
        fun linkTo(
            anchorable: androidx.constraintlayout.compose.g,
            anchor: androidx.constraintlayout.compose.h.a,
            margin: Float,
            mask: Int
        ) {
            // Bits of the mask select default values
            val resolvedMargin = if ((mask and 2) != 0) 0.0f else margin
            // The second margin is always 0 whatever the mask. Example: mask 2 with margin 8
            // passes 0 and 0.
            val otherMargin = 0.0f
            anchorable.a(anchor, resolvedMargin, otherMargin)
        }

        /**
         * Copies the audio track that utils.a.a finds into the muxer, sample by sample, from time
         * 0. Nothing happens when no track is found (a negative index) or when skip is true.
         */
        @JvmStatic
        fun copyAudioTrack(
            muxer: com.abedelazizshe.lightcompressorlibrary.video.b,
            info: MediaCodec.BufferInfo,
            skip: Boolean,
            extractor: MediaExtractor
        ) {
            val audioIndex = com.abedelazizshe.lightcompressorlibrary.utils.a.a(extractor, false)
            if (audioIndex >= 0 && !skip) {
                extractor.selectTrack(audioIndex)
                val trackFormat = extractor.getTrackFormat(audioIndex)
                val muxerTrack = muxer.a(trackFormat, true)
                var maxSize = if (trackFormat.containsKey("max-input-size")) trackFormat.getInteger("max-input-size") else 0
                // A missing or non-positive max-input-size falls back to 65536 bytes.
                if (maxSize <= 0) maxSize = 65536
                var buffer: ByteBuffer = ByteBuffer.allocateDirect(maxSize)
                // getSampleSize exists only from API level 28. There, a first sample larger than
                // the buffer gets a new buffer of the sample size plus 1024 bytes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val sampleSize = extractor.getSampleSize()
                    if (sampleSize > maxSize) {
                        buffer = ByteBuffer.allocateDirect((sampleSize + 1024).toInt())
                    }
                }
                // Seeking to 0 makes the copy start at the beginning even if the extractor was
                // read earlier.
                extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                var done = false
                while (!done) {
                    val sampleTrackIndex = extractor.getSampleTrackIndex()
                    if (sampleTrackIndex == audioIndex) {
                        info.size = extractor.readSampleData(buffer, 0)
                        // A negative read size marks the end of the track; the size is stored as 0
                        // before the loop ends.
                        if (info.size < 0) {
                            info.size = 0
                            done = true
                        } else {
                            info.presentationTimeUs = extractor.getSampleTime()
                            info.offset = 0
                            // Every sample is written flagged as a key frame, whatever flags the
                            // extractor reported for it.
                            info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME
                            muxer.g(muxerTrack, buffer, info, true)
                            extractor.advance()
                        }
                    } else if (sampleTrackIndex == -1) {
                        done = true
                    }
                }
                extractor.unselectTrack(audioIndex)
            }
        }
    }
}
