// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// futures.f = Futures (a = addCallback, d = immediateFuture, f = propagateTransform, g = transform).
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.b;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class f {
    private f() {
    }

    /** A future that already holds value. */
    public static <V> com.google.common.util.concurrent.a<V> d(V value) {
        return b.a(completer -> {
            completer.a(value);
            return "immediateFuture";
        });
    }

    /** Calls callback on executor with the outcome of future. */
    public static <V> void a(com.google.common.util.concurrent.a<V> future, FutureCallback<? super V> callback, Executor executor) {
        future.a(() -> {
            V value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause() != null ? e.getCause() : e);
                return;
            } catch (CancellationException | InterruptedException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }

    /** A future holding function applied to the value of input; a failure of input passes through. */
    public static <I, O> com.google.common.util.concurrent.a<O> g(com.google.common.util.concurrent.a<I> input,
            androidx.arch.core.util.Function<? super I, ? extends O> function, Executor executor) {
        return b.a(completer -> {
            a(input, new FutureCallback<I>() {
                @Override
                public void onSuccess(I result) {
                    try {
                        completer.a(function.apply(result));
                    } catch (RuntimeException e) {
                        completer.b(e);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    completer.b(t);
                }
            }, executor);
            return "transform";
        });
    }

    /**
     * Passes the outcome of input to completer. With cancelInput true, cancelling the completer's
     * future also cancels input.
     */
    public static <V> void f(boolean cancelInput, com.google.common.util.concurrent.a<V> input,
            b.a<V> completer, Executor executor) {
        if (completer == null) {
            return;
        }
        a(input, new FutureCallback<V>() {
            @Override
            public void onSuccess(V result) {
                completer.a(result);
            }

            @Override
            public void onFailure(Throwable t) {
                completer.b(t);
            }
        }, executor);
        com.google.common.util.concurrent.a<Void> cancellation = completer.c;
        if (cancelInput && cancellation != null) {
            cancellation.a(() -> input.cancel(true), executor);
        }
    }
}
