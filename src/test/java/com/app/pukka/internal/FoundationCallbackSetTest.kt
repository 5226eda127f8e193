/*
 * Calls library-internal branches gathered on compose foundation's CallbackSet directly, each test
 * building the smallest input its branch needs. The inputs are a padded block, a serialized key, a
 * tiny GIF, codec names, hand-made MP4 boxes, snapshot states and a Robolectric-backed extractor.
 * The input and state helpers implement only the interface members these branches read. box writes
 * a size-plus-type header so the sizes always match their payloads.
 */
package com.app.pukka.internal

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import androidx.compose.foundation.CallbackSet
import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.google.android.gms.internal.ads.c02
import com.google.android.gms.internal.ads.f82
import com.google.android.gms.internal.ads.nn2
import com.google.android.gms.internal.ads.r32
import com.google.android.gms.internal.ads.x0
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import org.bouncycastle.crypto.InvalidCipherTextException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** androidx.compose.foundation.CallbackSet's library-internal branches, called as their libraries call them. */
@RunWith(RobolectricTestRunner::class)
class FoundationCallbackSetTest {

    @Test
    fun iso7816PaddingAddsAndRemovesItsBytes() {
        // Thirteen bytes of text in a 16 byte block leave 3 bytes to pad.
        val block = "thirteen byte".toByteArray().copyOf(16)
        assertEquals(3, CallbackSet().h(13, block))
        // The padding is a single 0x80, shown here as signed -128, followed by zeros.
        assertArrayEquals(byteArrayOf(-128, 0, 0), block.copyOfRange(13, 16))
        // j counts the same 3 padding bytes back from the end.
        assertEquals(3, CallbackSet().j(block))
        // A block with no 0x80 marker before its trailing zeros is refused.
        assertThrows(InvalidCipherTextException::class.java) { CallbackSet().j(ByteArray(16)) }
    }

    /**
     * Only the type URL and the version byte vary; the remaining serialized bytes are fixed and
     * the prefix is RAW.
     */
    private fun aesGcmKey(url: String, version: Int) =
        r32(url, byteArrayOf(8, version.toByte(), 26, 16) + ByteArray(16), f82.RAW, null)

    @Test
    fun anAesGcmKeyIsParsedAndAWrongTypeUrlOrVersionRefused() {
        // A RAW prefix is expected to parse as the NO_PREFIX variant with a 16 byte key.
        val key = CallbackSet().e(aesGcmKey("type.googleapis.com/google.crypto.tink.AesGcmKey", 0)) as c02.AesGcmKey
        assertEquals(16, (key.parameters as Map<*, *>)["keySizeBytes"])
        assertEquals("NO_PREFIX", (key.parameters as Map<*, *>)["variant"])
        // A mismatched type URL fails as IllegalArgumentException and a wrong version as
        // GeneralSecurityException, so the two checks can be told apart.
        assertThrows(IllegalArgumentException::class.java) { CallbackSet().e(aesGcmKey("type.googleapis.com/google.crypto.tink.AesCtrKey", 0)) }
        assertThrows(GeneralSecurityException::class.java) { CallbackSet().e(aesGcmKey("type.googleapis.com/google.crypto.tink.AesGcmKey", 1)) }
    }

    @Test
    fun aGifTranscodesToItsBytes() {
        val data = byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0)
        val decoder = StandardGifDecoder(GifBitmapProvider(LruBitmapPool(1), LruArrayPool()))
        decoder.setData(GifHeader(), ByteBuffer.wrap(data))
        val gif = com.bumptech.glide.load.resource.gif.c(
            com.bumptech.glide.load.resource.gif.c.State(com.bumptech.glide.load.resource.gif.c.FrameLoader(decoder))
        )
        // The encoder must return the decoder's source bytes unchanged, so the result is compared
        // with the input array itself.
        assertArrayEquals(data, CallbackSet().f(SimpleResource(gif), Options()).get() as ByteArray)
    }

    @Test
    fun softwareCodecsScoreAboveOthers() {
        // The two software codec names score 1 and the vendor codec name scores 0.
        assertEquals(1, CallbackSet().zza(nn2("OMX.google.aac.decoder")))
        assertEquals(1, CallbackSet().zza(nn2("c2.android.aac.decoder")))
        assertEquals(0, CallbackSet().zza(nn2("OMX.qcom.audio.decoder")))
    }

    /**
     * ByteBuffer writes big-endian: a 4 byte size that counts the 8 byte header, then the type,
     * then the payload. An ftyp box with 8 payload bytes is therefore 16 bytes long.
     */
    private fun box(type: String, payload: ByteArray) =
        ByteBuffer.allocate(8 + payload.size).putInt(8 + payload.size).put(type.toByteArray()).put(payload).array()

    /**
     * f copies from the peek position and advances it. Asking past the end returns false without
     * copying, which is how the sniffer sees the input run out.
     */
    private fun input(bytes: ByteArray) = object : x0 {
        var peek = 0
        override fun zzd() = bytes.size.toLong()
        override fun zze() = peek.toLong()
        override fun f(offset: Int, length: Int, allowEndOfInput: Boolean, target: ByteArray): Boolean {
            if (peek + length > bytes.size) return false
            System.arraycopy(bytes, peek, target, offset, length)
            peek += length
            return true
        }
        // g discards f's result, so a short read here just copies nothing.
        override fun g(offset: Int, length: Int, target: ByteArray) { f(offset, length, false, target) }
        override fun b(length: Int) { peek += length }
    }

    @Test
    fun anMp4IsSniffedByItsBrandAndFragmentation() {
        val ftyp = box("ftyp", "isom".toByteArray() + ByteArray(4))
        val mdat = box("mdat", ByteArray(4))
        assertTrue(CallbackSet.sniffMp4(input(ftyp + mdat), false, false))
        // With the second flag true, a file whose box after ftyp is mdat is refused.
        assertFalse(CallbackSet.sniffMp4(input(ftyp + mdat), true, false))
        // A moof box after ftyp satisfies the flag-true case.
        assertTrue(CallbackSet.sniffMp4(input(ftyp + box("moof", ByteArray(0))), true, false))
        // The brand abcd is refused even with the flag false.
        assertFalse(CallbackSet.sniffMp4(input(box("ftyp", "abcd".toByteArray() + ByteArray(4)) + mdat), false, false))
    }

    /**
     * b gives the policy object and getValue the value; nothing here writes to the state.
     */
    private fun state(policy: Any, value: Any?) = object : androidx.compose.runtime.snapshots.t {
        override fun b() = policy
        override fun getValue() = value
    }

    @Test
    fun onlyBundleableValuesAndStatesOfThemUnderAKnownPolicyCanBeSaved() {
        // A string and a Size pass, while a plain object does not.
        assertEquals(listOf(true, true, false), listOf(CallbackSet.canBeSaved("text"), CallbackSet.canBeSaved(android.util.Size(1, 2)), CallbackSet.canBeSaved(Any())))
        // A null value passes, and so does a nested state whose own policy and value qualify. A
        // plain object as the value fails.
        assertEquals(listOf(true, true, false), listOf(CallbackSet.canBeSaved(state(androidx.compose.runtime.a1.a, null)),
            CallbackSet.canBeSaved(state(androidx.compose.runtime.v1.a, state(androidx.compose.runtime.o2.a, 5))), CallbackSet.canBeSaved(state(androidx.compose.runtime.a1.a, Any()))))
        // An unknown policy fails even when the value is a string.
        assertFalse(CallbackSet.canBeSaved(state(Any(), "text")))
    }

    @Test
    fun anAudioTrackWithoutAMaxInputSizeIsCopiedThroughTheDefaultBuffer() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // The file only has to exist; the shadow extractor serves the track registered for its
        // path.
        val clip = java.io.File(dir, "clip.mp4").apply { writeBytes(ByteArray(1)) }
        // The audio format sets no max input size and the sample data is empty, so the copy takes
        // its default-buffer path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.absolutePath), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), ByteArray(0))
        val extractor = MediaExtractor().apply { setDataSource(clip.absolutePath) }
        val muxer = MediaMuxer(java.io.File(dir, "out.mp4").absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        CallbackSet.copyAudioTrack(com.abedelazizshe.lightcompressorlibrary.video.b(muxer), MediaCodec.BufferInfo(), false, extractor)
        // With the track's samples exhausted, the extractor reports -1 as its sample track index.
        assertEquals(-1, extractor.sampleTrackIndex)
    }
}
