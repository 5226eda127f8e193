/*
 * Implements several single-method callback interfaces in one class and adds stateless static
 * helpers for parcels, strings and hashing. The scale method chooses the larger factor. The
 * lock-timeout handler turns its input into a thrown exception. The image-reader listener acquires
 * a stray image, logs it and closes it. The other callbacks ignore their input or return a fixed
 * value. Each companion helper does a fixed series of reads or writes and returns a count,
 * iterator or string.
 */
package androidx.camera.camera2.internal.compat.quirk

import android.os.Parcel
import android.util.Log
import androidx.camera.core.impl.s0
import androidx.compose.ui.graphics.z
import com.app.pukka.repository.models.Message
import com.app.pukka.views.interfaces.GroupMessageListener
import com.google.android.datatransport.runtime.scheduling.persistence.t
import com.google.android.gms.ads.q
import com.google.android.gms.internal.ads.hh
import com.google.android.gms.tasks.g
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.asn1.ASN1ObjectIdentifier

class c : s0.a, g, q, t.a<Throwable, Any?>, com.google.android.gms.tasks.c<Any?, Any?>,
    androidx.camera.view.preview.transform.b.a {

    /**
     * The maximum makes content cover both bounds, possibly overflowing one; for 1.5 and 0.8 it
     * returns 1.5.
     */
    override fun a(scaleX: Float, scaleY: Float): Float = Math.max(scaleX, scaleY)

    override fun apply(input: Throwable?): Any? {
        // The input becomes the cause, so callers get this exception and never a return value.
        throw com.google.android.datatransport.runtime.synchronization.a("Timed out while trying to acquire the lock.", input)
    }

    override fun b(imageReader: s0) {
        try {
            // use closes the image after logging, even if logging throws.
            imageReader.b().use { image ->
                Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: $image")
            }
        } catch (e: IllegalStateException) {
            // Acquiring can fail with IllegalStateException; it is logged and swallowed so the
            // listener never throws it.
            Log.e("ImageCapture", "Failed to acquire latest image.", e)
        }
    }

    // Intentionally does nothing.
    override fun d(value: z) {
    }

    // Failures are ignored.
    override fun f(e: Exception) {
    }

    /**
     * Every finished task maps to -1, whatever its result or failure.
     */
    override fun then(task: com.google.android.gms.tasks.l<Any?>): Any? = -1

    companion object {
        @JvmStatic
        fun hashStep(value: Int, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier

        @JvmStatic
        fun readStringInto(parcel: Parcel, set: LinkedHashSet<String?>, count: Int, increment: Int): Int {
            set.add(parcel.readString())
            // The counter advances even when the set already held the string and its size stays
            // the same.
            return count + increment
        }

        @JvmStatic
        fun readObjectWrapper(parcel: Parcel, reply: Parcel): com.google.android.gms.dynamic.b {
            val wrapper = com.google.android.gms.dynamic.b.a.H(parcel.readStrongBinder())
            hh.c(reply)
            return wrapper
        }

        @JvmStatic
        fun joinInt(prefix: String?, value: Int, suffix: String?): String = StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun joinIdentifier(prefix: String?, identifier: ASN1ObjectIdentifier?, suffix: String?): String = StringBuilder(prefix).append(identifier).append(suffix).toString()

        @JvmStatic
        fun writeValueAndSize(parcel: Parcel, value: Int, list: List<*>): Iterator<*> {
            // A reader must take value, then size, then that many elements, in this order.
            parcel.writeInt(value)
            parcel.writeInt(list.size)
            return list.iterator()
        }

        @JvmStatic
        fun showLikedBy(message: Message, expression: String?, listener: GroupMessageListener) {
            val likedBy = message.likedBy
            // Throws NullPointerException mentioning expression if likedBy is null, before the
            // listener is called.
            Intrinsics.checkNotNullExpressionValue(likedBy, expression)
            listener.showLikedBy(likedBy)
        }

        @JvmStatic
        fun appendPair(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
            // For 3, "x", 4 and "px" the builder gains "3x4px"; nothing is returned, so the caller
            // reads builder.
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }
    }
}
