// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// futures.d = FutureChain (b = from, d = transformAsync).
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.b;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class d<V> implements com.google.common.util.concurrent.a<V> {
    private final com.google.common.util.concurrent.a<V> delegate;

    private d(com.google.common.util.concurrent.a<V> delegate) {
        this.delegate = delegate;
    }

    /** Wraps future so that steps can be chained on it. */
    public static <V> d<V> b(com.google.common.util.concurrent.a<V> future) {
        return future instanceof d ? (d<V>) future : new d<>(future);
    }

    /** The future of the future that function returns for this chain's value. */
    public final <T> d<T> d(AsyncFunction<? super V, T> function, Executor executor) {
        // In this stub, cancelling the returned chain leaves this future running, unlike CameraX,
        // whose transformAsync also cancels its input future.
        com.google.common.util.concurrent.a<T> next = b.a(completer -> {
            f.a(this, new FutureCallback<V>() {
                @Override
                public void onSuccess(V result) {
                    try {
                        f.f(false, function.apply(result), completer, Runnable::run);
                    } catch (Exception e) {
                        completer.b(e);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    completer.b(t);
                }
            }, executor);
            return "transformAsync";
        });
        return new d<>(next);
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        delegate.a(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
