// Stand-in for AndroidX concurrent-futures' CallbackToFutureAdapter under its machine-made names, as
// CameraX's renamed code uses it: b.a(resolver) = getFuture, b.c = Resolver (e = attachCompleter),
// b.a = Completer (a = set, b = setException, c = cancellation future), b.d = SafeFuture (b = delegate).
package androidx.concurrent.futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class b {
    private b() {
    }

    /** Resolver: hands the completer to the code that will complete the future; returns a tag. */
    public interface c<T> {
        Object e(a<T> completer) throws Exception;
    }

    /** Makes a future and lets resolver complete it through a completer. */
    public static <T> d<T> a(c<T> resolver) {
        a<T> completer = new a<>();
        d<T> future = new d<>(completer);
        completer.b = future;
        try {
            completer.a_4 = resolver.e(completer);
        } catch (Exception e) {
            future.settable.setException(e);
        }
        return future;
    }

    /**
     * Completer: completes its future once; later calls return false. a_4 = tag, b = the future,
     * d = attemptedSetting (set by callers that give up on the future).
     */
    public static final class a<T> {
        public Object a_4;
        public d<T> b;
        public boolean d;
        /** Completes when the future is cancelled; null once the future has completed normally. */
        public com.google.common.util.concurrent.a<Void> c = new Settable<Void>();

        a() {
        }

        /**
         * Unlike AndroidX's Completer, which sets attemptedSetting to true on every set call and
         * clears its tag and future reference once the future is set, this stub leaves d false and
         * keeps a_4 and b, so repeat calls still reach the future and get false.
         */
        public boolean a(T value) {
            boolean set = b != null && b.settable.set(value);
            if (set) {
                c = null;
            }
            return set;
        }

        /**
         * As with a(value), this stub never sets d or clears a_4 and b here, whereas AndroidX's
         * setException marks attemptedSetting true on every call.
         */
        public boolean b(Throwable error) {
            boolean set = b != null && b.settable.setException(error);
            if (set) {
                c = null;
            }
            return set;
        }
    }

    /** SafeFuture: the future handed out by b.a; its delegate b holds the result. */
    public static final class d<T> implements com.google.common.util.concurrent.a<T> {
        final Settable<T> settable = new Settable<>();
        public final com.google.common.util.concurrent.a<T> b = settable;
        private final a<T> completer;

        d(a<T> completer) {
            this.completer = completer;
        }

        @Override
        public void a(Runnable listener, Executor executor) {
            b.a(listener, executor);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            boolean cancelled = settable.cancel(mayInterruptIfRunning);
            com.google.common.util.concurrent.a<Void> cancellation = completer.c;
            if (cancelled && cancellation instanceof Settable) {
                completer.c = null;
                ((Settable<Void>) cancellation).set(null);
            }
            return cancelled;
        }

        @Override
        public boolean isCancelled() {
            return b.isCancelled();
        }

        @Override
        public boolean isDone() {
            return b.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return b.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return b.get(timeout, unit);
        }

        @Override
        public String toString() {
            return "SafeFuture@" + Integer.toHexString(hashCode()) + "[" + completer.a_4 + "]";
        }
    }

    /** A future completed once by set, setException or cancel. */
    static final class Settable<T> implements com.google.common.util.concurrent.a<T> {
        private final Object lock = new Object();
        private final List<Runnable> listeners = new ArrayList<>();
        private boolean done;
        private boolean cancelled;
        private T value;
        private Throwable failure;

        boolean set(T v) {
            return complete(v, null, false);
        }

        boolean setException(Throwable t) {
            return complete(null, t, false);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return complete(null, null, true);
        }

        private boolean complete(T v, Throwable t, boolean c) {
            List<Runnable> toRun;
            synchronized (lock) {
                if (done) {
                    return false;
                }
                done = true;
                value = v;
                failure = t;
                cancelled = c;
                toRun = new ArrayList<>(listeners);
                listeners.clear();
                lock.notifyAll();
            }
            for (Runnable r : toRun) {
                r.run();
            }
            return true;
        }

        @Override
        public void a(Runnable listener, Executor executor) {
            Runnable task = () -> executor.execute(listener);
            synchronized (lock) {
                if (!done) {
                    listeners.add(task);
                    return;
                }
            }
            task.run();
        }

        @Override
        public boolean isCancelled() {
            synchronized (lock) {
                return cancelled;
            }
        }

        @Override
        public boolean isDone() {
            synchronized (lock) {
                return done;
            }
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            synchronized (lock) {
                while (!done) {
                    lock.wait();
                }
                return result();
            }
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            long deadline = System.nanoTime() + unit.toNanos(timeout);
            synchronized (lock) {
                while (!done) {
                    long left = deadline - System.nanoTime();
                    if (left <= 0) {
                        throw new TimeoutException();
                    }
                    TimeUnit.NANOSECONDS.timedWait(lock, left);
                }
                return result();
            }
        }

        private T result() throws ExecutionException {
            if (cancelled) {
                throw new CancellationException();
            }
            if (failure != null) {
                throw new ExecutionException(failure);
            }
            return value;
        }
    }
}
