/*
 * Pairs two untyped values with two callbacks, and what each value means depends on which callback
 * runs. On a number-picker change, the chosen list entry is stored as text in a shared reference.
 * When a completer is attached, a chain of capture futures is started and tied to the completer's
 * cancellation. Each callback casts first and second to its own types, so a pair only works for
 * the callback it was built for.
 */
package androidx.camera.core

import com.shawnlin.numberpicker.NumberPicker

class CallbackSet(@JvmField val first: Any?, @JvmField val second: Any?) : androidx.concurrent.futures.b.c<Any?>, NumberPicker.d {
    override fun a(picker: NumberPicker) {
        @Suppress("UNCHECKED_CAST")
        val minValue = first as kotlin.jvm.internal.Ref.ObjectRef<Any?>
        val values = second as ArrayList<*>
        // picker.value counts from one: value 3 reads values[2], and a number 25 there is stored
        // as "25".
        minValue.element = (values[picker.value - 1] as Number).toInt().toString()
    }

    override fun e(completer: androidx.concurrent.futures.b.a<Any?>): Any? {
        val imageCapture = first as e1
        val request = second as e1.j
        imageCapture.z.f(c1(0, completer), androidx.camera.core.impl.utils.executor.a.e0())
        val state = e1.q()
        // The null check and the set run under one lock, so concurrent callers cannot both set the
        // value.
        synchronized(imageCapture.q) {
            if (imageCapture.q.get() == null) {
                imageCapture.q.set(imageCapture.y())
            }
        }
        val preCaptureFuture = if (!imageCapture.p && imageCapture.y() != 0) {
            androidx.camera.core.impl.utils.futures.f.d(null)
        } else {
            val preCapture = g1()
            imageCapture.l.d(preCapture, 0L, null)
        }
        // Every stage runs on executor t, and each starts only after the future before it
        // completes.
        val chain = androidx.camera.core.impl.utils.futures.d.b(
            androidx.camera.core.impl.utils.futures.f.g(
                androidx.camera.core.impl.utils.futures.d.b(preCaptureFuture)
                    .d(r0(imageCapture, state), imageCapture.t)
                    .d(s0(imageCapture, state), imageCapture.t),
                androidx.appcompat.view.menu.s(),
                imageCapture.t
            )
        ).d(d1(imageCapture, request), imageCapture.t)
        androidx.camera.core.impl.utils.futures.f.a(chain, f1(imageCapture, state, completer), imageCapture.t)
        val cancelTask = androidx.camera.camera2.internal.TaskRunnable7(1, chain)
        val executor = androidx.camera.core.impl.utils.executor.a.F()
        val cancellationFuture = completer.c
        // When completer.c is null, no cancellation hook is registered and the chain runs to the
        // end.
        if (cancellationFuture != null) {
            cancellationFuture.a(cancelTask, executor)
        }
        return "takePictureInternal"
    }
}
