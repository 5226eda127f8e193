/*
 * Lets one wrapped object serve as any of several unrelated callbacks: a future completer
 * resolver, a camera surface provider, a keyboard listener, a task continuation, a cursor reader
 * or a Sentry callback. Each override casts target to the type it needs at call time and then
 * performs one fixed action on it. These actions are forwarding a value, marking cursor rows as
 * too old, recording a release completer under a lock, installing a SurfaceView, adjusting comment
 * padding, or reading a value. No state is kept besides target.
 */
package androidx.camera.camera2.internal

import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.camera.core.r2
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import java.util.Objects

/**
 * One class serves several single-method interfaces. Each override casts target to the type that
 * interface needs, so a CallbackSet built for one role throws ClassCastException if it is called through
 * another.
 */
class CallbackSet(val target: Any) : androidx.concurrent.futures.b.c<Void>, androidx.camera.core.z1.d,
    net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener, com.google.android.gms.tasks.h<Any?>,
    com.google.android.datatransport.runtime.scheduling.persistence.t.a<Cursor, Any?>, io.sentry.i0.b {

    override fun a(result: Any?) {
        val callback = target as (Any?) -> Any?
        callback.invoke(result)
    }

    /**
     * Each row gives a count in column 0 and a log source in column 1, and that many events are
     * reported for the source with MESSAGE_TOO_OLD as the reason. An empty cursor reports nothing,
     * and the result is null in every case.
     */
    override fun apply(cursor: Cursor): Any? {
        val eventStore = target as com.google.android.datatransport.runtime.scheduling.persistence.t
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            eventStore.m(
                count.toLong(),
                com.google.android.datatransport.runtime.firebase.transport.c.a.MESSAGE_TOO_OLD,
                logSource
            )
        }
        return null
    }

    override fun e(completer: androidx.concurrent.futures.b.a<Void>): Any? {
        val session = target as d1
        // Holding session.a makes the null check and the store of n one step, so two concurrent
        // calls cannot both see n as null. The returned string serves only as a label.
        synchronized(session.a) {
            com.google.android.gms.common.wrappers.a.p(
                "Release completer expected to be null",
                session.n == null
            )
            session.n = completer
            return "Release[session=" + session + "]"
        }
    }

    override fun b(surfaceRequest: r2) {
        val implementation = target as androidx.camera.view.e

        // a_4 must be set first, since its width and height size the new SurfaceView's layout
        // params.
        implementation.a_4 = surfaceRequest.a_4

        Objects.requireNonNull(implementation.b_3)
        Objects.requireNonNull(implementation.a_4)

        implementation.d = SurfaceView(implementation.b_3.context).apply {
            layoutParams =
                FrameLayout.LayoutParams(implementation.a_4!!.width, implementation.a_4!!.height)
        }

        // Existing children are removed so the new SurfaceView becomes the container's only child.
        implementation.b_3.removeAllViews()
        implementation.b_3.addView(implementation.d)

        // The holder callback e is added before the follow-up task is posted, so surface lifecycle
        // events reach e.
        implementation.d!!.holder.addCallback(implementation.e)

        // The rest of the work is queued on the view's message queue rather than run inline.
        implementation.d!!.post(androidx.camera.core.TaskRunnable(2, implementation, surfaceRequest))
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        val activity = target as LiveStreamActivity
        try {
            // An open keyboard gives the comment list a top padding of 300 pixels. A closed
            // keyboard resets the padding to zero and schedules a follow-up task 100 ms later.
            if (isOpen) {
                (activity.findCachedViewById(ViewIds.rvComments) as RecyclerView)
                    .setPadding(0, 300, 0, 0)
            } else {
                (activity.findCachedViewById(ViewIds.rvComments) as RecyclerView)
                    .setPadding(0, 0, 0, 0)
                // myLooper() is non-null only on a thread that has a looper. Otherwise the !!
                // throws and the catch below prints the exception.
                Handler(Looper.myLooper()!!).postDelayed(androidx.camera.core.v2(2, activity), 100)
            }

        } catch (e: Exception) {
            println(e)
        }
    }

    override fun g(): Any? {
        return (target as io.sentry.j0).u0()
    }
}
