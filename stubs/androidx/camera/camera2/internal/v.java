// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// v = Camera2CameraControlImpl: c = camera executor, i = focus/metering control, i() = decrement use
// count, p(...) = submit capture requests, q() = update the session config. The stand-in camera has no
// capture session, so submitted requests are only counted.
package androidx.camera.camera2.internal;

import java.util.List;
import java.util.concurrent.Executor;

public final class v {
    public final Executor c;
    public final FocusMeteringControl i;
    private int useCount;
    private int submittedRequests;

    public v(Executor c) {
        this.c = c;
        this.i = new FocusMeteringControl(this);
    }

    synchronized void incrementUseCount() {
        useCount++;
    }

    public synchronized void i() {
        if (useCount == 0) {
            throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
        }
        useCount--;
    }

    public synchronized void p(List<androidx.camera.core.impl.y> captureConfigs) {
        submittedRequests += captureConfigs.size();
    }

    public void q() {
    }

    /** d = active, a = the owning control, g = trigger auto-focus. */
    public static final class FocusMeteringControl {
        public volatile boolean d;
        public final v a;

        FocusMeteringControl(v a) {
            this.a = a;
        }

        /** The stand-in camera has no focus motor: focus "completes" at once while active. */
        public void g(androidx.concurrent.futures.b.a<?> completer) {
            if (!d) {
                completer.b(new androidx.camera.core.l.a("Camera is not active."));
            } else {
                completer.a(null);
            }
        }
    }
}
