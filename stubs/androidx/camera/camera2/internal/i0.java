// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// i0 = Camera2CameraImpl. The stand-in camera has no device and no capture session: opening leaves the
// device null and closing completes at once.
//   q = camera control, c_3 = camera executor, d_3 = state (i0.e), r = state callback (i0.f; r.a() =
//   cancel a scheduled reopen), a_4 = use-case attach state (d = updateUseCase), M = release future,
//   L = release-request counter, y_2 = the device.
//   n = debug log, x = attach use cases, y = update session config, v = reset session, s = open
//   session, w = set state, q() = session close complete, o = finish close, l = close camera,
//   r() = open the device.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraDevice;
import android.util.Log;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class i0 {
    public final v q;
    public final Executor c_3;
    public final f r = new f(this);
    public final UseCaseAttachState a_4 = new UseCaseAttachState();
    public final AtomicInteger L = new AtomicInteger(0);
    public volatile e d_3 = e.INITIALIZED;
    public com.google.common.util.concurrent.a<Void> M;
    public CameraDevice y_2;

    androidx.concurrent.futures.b.a<Void> releaseCompleter;

    public i0(Executor executor) {
        this.c_3 = executor;
        this.q = new v(executor);
    }

    public void n(String message, Throwable cause) {
        Log.d("Camera2CameraImpl", message + " [" + this + "]", cause);
    }

    public void x(Collection<?> useCases) {
        if (useCases.isEmpty()) {
            return;
        }
        q.incrementUseCount();
        for (Object useCase : useCases) {
            a_4.d(String.valueOf(useCase), null);
        }
    }

    public void y() {
    }

    public void v() {
    }

    public void s() {
    }

    public void w(e state) {
        n("Transitioning camera internal state: " + d_3 + " --> " + state, null);
        d_3 = state;
    }

    /** The stand-in camera has no capture session, so closing it is always complete. */
    public boolean q() {
        return true;
    }

    public void o() {
        w(e.RELEASED);
        androidx.concurrent.futures.b.a<Void> completer = releaseCompleter;
        releaseCompleter = null;
        if (completer != null) {
            completer.a(null);
        }
    }

    public void l() {
        y_2 = null;
        if (d_3 == e.RELEASING) {
            o();
        } else {
            w(e.INITIALIZED);
        }
    }

    /** Opens the device: the stand-in has none, so the camera counts as opened with y_2 null. */
    public void r() {
        w(e.OPENED);
    }

    public enum e {
        INITIALIZED,
        PENDING_OPEN,
        OPENING,
        OPENED,
        CLOSING,
        REOPENING,
        RELEASING,
        RELEASED
    }

    /** StateCallback: this$0 = the camera, a() = cancel a scheduled reopen (true when one was cancelled). */
    public static final class f {
        public final i0 this$0;
        private a scheduledReopen;

        public f(i0 camera) {
            this.this$0 = camera;
        }

        public synchronized boolean a() {
            if (scheduledReopen == null) {
                return false;
            }
            scheduledReopen.b = true;
            scheduledReopen = null;
            return true;
        }

        /** ScheduledReopen: b = cancelled, this$1 = the state callback. */
        public static final class a {
            public final f this$1;
            public boolean b;

            public a(f callback) {
                this.this$1 = callback;
                synchronized (callback) {
                    callback.scheduledReopen = this;
                }
            }
        }
    }

    /** Which use cases are attached, with their session configs (d = updateUseCase). */
    public static final class UseCaseAttachState {
        private final Map<String, Object> sessionConfigs = new LinkedHashMap<>();

        public synchronized void d(String useCaseName, Object sessionConfig) {
            sessionConfigs.put(useCaseName, sessionConfig);
        }
    }
}
