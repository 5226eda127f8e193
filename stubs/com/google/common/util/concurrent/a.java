// Stand-in for Guava's ListenableFuture under its machine-made name `a` (a = addListener), as CameraX's
// renamed code uses it. It extends the served com.google.guava:listenablefuture interface, so an `a`
// is also a ListenableFuture.
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;

public interface a<V> extends ListenableFuture<V> {
    /** Runs listener on executor once this future is done (at once if it already is). */
    void a(Runnable listener, Executor executor);

    @Override
    default void addListener(Runnable listener, Executor executor) {
        a(listener, executor);
    }
}
