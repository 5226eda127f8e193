/*
 * Implements a camcorder-profile check and a text-input filter, and adds static helpers for digest
 * lengths and for algorithm registration strings. The profile check passes straight to
 * CamcorderProfile.hasProfile. The filter wraps the text unchanged with a fixed offset mapping.
 */
package androidx.camera.camera2.internal

import android.media.CamcorderProfile

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

class o0 : h, androidx.compose.ui.text.input.h0 {
    override fun a(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    override fun filter(text: androidx.compose.ui.text.a): androidx.compose.ui.text.input.g0 {
        // The text is returned as given and paired with p.a.a as its mapping.
        return androidx.compose.ui.text.input.g0(text, androidx.compose.ui.text.input.p.a.a)
    }

    companion object {
        @JvmStatic
        fun digestSlot(len: Int, po2: Int, sigLen: Int, digest: org.bouncycastle.crypto.digests.p, i: Int, slotSize: Int): Int {
            return digest.j(len + po2 + sigLen, i) + slotSize
        }
        @JvmStatic
        fun appendAndGet(temp: StringBuilder, name: String, c: Char): String {
            temp.append(name)
            temp.append(c)
            return temp.toString()
        }

        /**
         * Registers name with the builder's full contents after appending oid and canonicalName.
         * For example, an empty temp with oid "1.2." and "SHA" maps name to "1.2.SHA". The
         * caller's builder keeps that text, and a new empty builder is returned.
         */
        @JvmStatic
        fun addAlgorithmName(
            temp: StringBuilder,
            oid: String,
            canonicalName: String,
            provider: ConfigurableProvider,
            name: String
        ): StringBuilder {
            temp.append(oid)
            temp.append(canonicalName)

            provider.addAlgorithm(name, temp.toString())

            return StringBuilder()
        }
    }



}
