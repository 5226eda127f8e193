/*
 * Holds two values and reads them differently in each callback. The number-picker callback maps
 * the picked position to a list element and stores it as a string. The provider callback passes
 * the same provider to two handlers in turn. The task callback forwards the result to a static
 * method of the payment activity together with the JSON request.
 */
package androidx.camera.camera2.internal

import androidx.camera.core.c3

import com.shawnlin.numberpicker.NumberPicker
import com.stripe.android.googlepaylauncher.StripeGooglePayActivity

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class CallbackSet4(val first:Any?,val second:Any?) :
    androidx.concurrent.futures.b.c<Any?>, NumberPicker.d,
    com.google.android.datatransport.runtime.synchronization.b.a<Any?>, com.google.firebase.inject.a.a_2<Any?>,
    com.google.android.gms.tasks.f<Any?> {
    /**
     * The picker value is 1-based against the list, so value 1 reads index 0. For a list [10, 20,
     * 30] with value 2, the element becomes "20". A value of 0 or one larger than the list size
     * throws IndexOutOfBoundsException.
     */
    override fun a(picker: NumberPicker) {
        (first as Ref.ObjectRef<String>).element =
            ((second as ArrayList<*>)[picker.value - 1] as Number).toInt().toString()
    }

    /**
     * The first handler runs before the second. If the first throws, the second is never called.
     */
    override fun b(provider: com.google.firebase.inject.b<Any?>) {
        val firstHandler = first as com.google.firebase.inject.a.a_2<Any?>
        val secondHandler = second as com.google.firebase.inject.a.a_2<Any?>

        firstHandler.b(provider)
        secondHandler.b(provider)

    }

    override fun c(): Any? {
        // Returns whatever O gives for the runtime value passed as second.
        return (first as com.google.android.datatransport.runtime.scheduling.jobscheduling.l).c.O(second as com.google.android.datatransport.runtime.s)
    }

    /**
     * The string is a label; o2 runs on first.b and receives the completer.
     */
    override fun e(completer: androidx.concurrent.futures.b.a<Any?>): Any? {
        (first as p2).b.execute(o2(first as p2, second as c3, completer))
        return "setZoomRatio"
    }

    /**
     * Forwards the completed task unchanged. Any handling of success or failure happens in the
     * static method.
     */
    override fun onComplete(task: com.google.android.gms.tasks.l<Any?>) {
        StripeGooglePayActivity.v(first as StripeGooglePayActivity, second as JSONObject, task)
    }


}
