/*
 * Holds a scale chooser and a set of static helpers that share no state, so they can be called in
 * any order. The instance method picks the smaller of two scale factors. Each companion function
 * runs a short fixed series of calls on its arguments: appending to a StringBuilder and returning
 * its text, registering an algorithm, writing a set's size to a Parcel before returning an
 * iterator, running content before two composer calls, or checking parameters for null.
 */
package androidx.camera.camera2.internal.compat.quirk

import android.os.Parcel
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.g
import androidx.compose.runtime.z1
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

class b : androidx.camera.view.preview.transform.b.a {
    /**
     * The minimum makes one factor serve both axes without exceeding either; for scaleX 1.5 and
     * scaleY 0.8 it returns 0.8.
     */
    override fun a(scaleX: Float, scaleY: Float): Float = Math.min(scaleX, scaleY)

    companion object {
        @JvmStatic
        fun trimmedText(text: EditText): String = text.text.toString().trim()

        @JvmStatic
        fun appendMessage(e: Exception, builder: StringBuilder): String {
            // The returned text includes everything already in builder, not just the message.
            builder.append(e.message)
            return builder.toString()
        }

        @JvmStatic
        fun appendValueAndChar(builder: StringBuilder, value: Int, char: Char): String {
            builder.append(value)
            builder.append(char)
            return builder.toString()
        }

        @JvmStatic
        fun addAlgorithmAndStartNext(builder: StringBuilder, algorithm: String?, provider: ConfigurableProvider, className: String?, nextKey: String?): StringBuilder {
            builder.append(algorithm)
            // The registered key is the builder's whole content after the append; the returned
            // builder is seeded with nextKey for the next registration.
            provider.addAlgorithm(builder.toString(), className)
            return StringBuilder(nextKey)
        }

        @JvmStatic
        fun writeSizeAndIterate(set: Set<*>, parcel: Parcel): Iterator<*> {
            // The count comes first, so a reader reads it and then that many entries taken from
            // the returned iterator.
            parcel.writeInt(set.size)
            return set.iterator()
        }

        @JvmStatic
        fun invokeAndEndGroups(changed: Int, content: androidx.compose.runtime.internal.a, scope: z1, composer: g, firstKey: Int, secondKey: Int) {
            content.invoke(scope, composer, changed)
            composer.q(firstKey)
            composer.q(secondKey)
        }

        @JvmStatic
        fun setTextColor(fragment: Fragment, colorRes: Int, view: TextView) {
            // requireContext throws if the fragment is not attached, so call this only while it
            // is.
            view.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), colorRes))
        }

        @JvmStatic
        fun checkNotNullParameters(firstValue: String?, firstName: String?, secondValue: String?, secondName: String?, thirdValue: String?, thirdName: String?) {
            // Each check throws NullPointerException naming the paired parameter, so the first
            // null stops the rest.
            Intrinsics.checkNotNullParameter(firstValue, firstName)
            Intrinsics.checkNotNullParameter(secondValue, secondName)
            Intrinsics.checkNotNullParameter(thirdValue, thirdName)
        }
    }
}
