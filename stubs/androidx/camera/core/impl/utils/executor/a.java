// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// utils.executor.a = CameraXExecutors (F = directExecutor, e0 = mainThreadExecutor).
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class a {
    private a() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor F() {
        return Runnable::run;
    }

    /** Posts each task to the main looper. */
    public static Executor e0() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
