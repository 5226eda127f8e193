/*
 * Dispatches on taskId to one of several deferred actions. Each branch casts target and payload to
 * its own types. Branch 0 finishes the completer posted by CallbackSet3.e. Branch 1 resets a
 * camera use case. Branch 2 drops a closed capture session from its registry. Branch 3 finishes a
 * deferrable surface. Branch 4 runs a background call and sends the result or error to a listener
 * on a response executor. Ids from 5 onward forward to player or session methods, and any id above
 * 6 reaches Session.s.
 */
package androidx.camera.camera2.internal

import android.util.Log

import androidx.camera.core.s2

import com.app.pukka.views.Stories.DispatchRunnable
import com.opentok.android.Connection
import com.opentok.android.Session

import java.io.InterruptedIOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class TaskRunnable8(val taskId:Int,val target:Any?,val payload:Any?) :
    Runnable {


    override fun run() {
        when (taskId) {
            0->{
                (target as v).i.g(payload as androidx.concurrent.futures.b.a<*>)
            }
            1-> {
                val useCase = payload as s2
                val camera = target as i0

                camera.n("Use case $useCase RESET", null)
                camera.a_4.d(useCase.f() + useCase.hashCode(), useCase.k)
                // Unlike the UPDATED branch in TaskRunnable6, this branch calls v() before y(). It
                // calls s() only when the state is OPENED.
                camera.v()
                camera.y()
                if (camera.d_3 == i0.e.OPENED) {
                    camera.s()
                }
            }

            2->{
                val session  = target as c2
                val closedSession=payload as y1
                val registry = session.b_3
                // The session is removed from both collections under the registry's lock. The k
                // notification runs after the lock is released.
                synchronized(registry.b) {
                    registry.c.remove(session)
                    registry.d.remove(session)
                }
                session.f_3.k(closedSession)
            }

            3->{
                val surface  = target as androidx.camera.core.impl.e0
                val taskTrace: String = payload as String
                val errorMessage: String = "DeferrableSurface terminated with unexpected exception."
                // For example, with usedCount at 3 the call passes 2 together with the unchanged
                // total.
                val usedCount: AtomicInteger = androidx.camera.core.impl.e0.g
                val totalCount: AtomicInteger = androidx.camera.core.impl.e0.f_3
                try {
                    surface.e.get()
                    // usedCount is decremented only after e.get() returns normally. Any failure is
                    // rethrown as IllegalArgumentException carrying the original cause.
                    surface.f(usedCount.decrementAndGet(), totalCount.get(), "Surface terminated")
                } catch (t: Exception) {
                    // taskTrace is the string passed in with this runnable, so the log shows that
                    // trace rather than the stack of this thread.
                    Log.e(
                        "DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + taskTrace,

                    null
                    )
                    throw IllegalArgumentException(errorMessage, t)
                }
            }

           4->{
                val task  = target as com.giphy.sdk.core.threading.a<*>
                val onResultListener = payload as com.giphy.sdk.core.network.api.a

                val result: Any?
                val responseQueue: Executor = task.c
                try {
                    // call() runs on the current thread. Only the delivery of the result moves to
                    // the executor in task.c.
                    result = task.a.call()
                    // If the thread was interrupted while call() ran, the result is dropped: the
                    // InterruptedException thrown here is caught below and returns without
                    // notifying the listener.
                    if (Thread.currentThread().isInterrupted) throw InterruptedException()

                    responseQueue.execute(TaskRunnable9(3,onResultListener,result))

                    return
                } catch (e: ExecutionException) {
                    Log.e(
                        com.giphy.sdk.core.threading.a::class.java.name,
                        "Unable to perform async task, cancelling…",
                        e
                    )
                    // An ExecutionException goes to the listener through TaskRunnable10(2). Any
                    // other Throwable goes through DispatchRunnable(2), and both are posted on the
                    // same response executor.
                    responseQueue.execute(TaskRunnable10(2,onResultListener, e))
                    return
                } catch (io: InterruptedIOException) {
                    // interrupted: nothing is delivered to the listener
                    return
                } catch (i: InterruptedException) {
                    return
                } catch (t: Throwable) {
                    responseQueue.execute(DispatchRunnable(2,onResultListener, t))
                    return
                }
            }

            5->{
                val dispatcher  = target as com.google.android.exoplayer2.video.t.a
                val event=payload as androidx.compose.animation.core.a2
                // Forwards the event to K on the dispatcher's b field.
                dispatcher.b.K(event)
            }

            // Id 6 calls Session.g with the string payload. Any higher id calls Session.s with a
            // Connection payload.
            6-> Session.g(target  as Session, payload as String)

            else -> Session.s(target as Session, payload as Connection)
        }
    }


}
