// Stand-in for LightCompressor's renamed video classes (com.abedelazizshe.lightcompressorlibrary.video),
// which no registry serves: the EGL input surface (a), the decoder output surface (e) and the
// muxer (b), with only the fields and calls the app's transcoding code uses.
package com.abedelazizshe.lightcompressorlibrary.video

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.view.Surface
import java.nio.ByteBuffer

/** Encoder input surface: a = EGL display, b = EGL context, c = EGL surface, d = the Surface. */
class a {
    @JvmField var a: EGLDisplay? = null
    @JvmField var b: EGLContext? = null
    @JvmField var c: EGLSurface? = null
    @JvmField var d: Surface? = null
}

/** Decoder output surface: a = its SurfaceTexture, b = its Surface, g = its texture renderer. */
class e {
    @JvmField var a: SurfaceTexture? = null
    @JvmField var b: Surface? = null
    @JvmField var g: Any? = null
}

/** Muxer writing tracks through [muxer]: [a] adds a track, [g] writes one sample to it. */
class b(private val muxer: MediaMuxer) {
    fun a(format: MediaFormat, isAudio: Boolean): Int = muxer.addTrack(format)

    fun g(track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo, isAudio: Boolean) {
        muxer.writeSampleData(track, buffer, info)
    }
}
