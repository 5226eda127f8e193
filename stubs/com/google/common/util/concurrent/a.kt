// Stand-in for Guava's ListenableFuture under its renamed name com.google.common.util.concurrent.a,
// which no Guava release holds: a Future that runs listeners on completion.
package com.google.common.util.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface a<V> : Future<V> {
    /** Runs [listener] on [executor] once the future completes (at once if it already has). */
    fun a(listener: Runnable, executor: Executor)
}
