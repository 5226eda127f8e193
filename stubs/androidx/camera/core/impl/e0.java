// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// e0 = DeferrableSurface: g = used count, f_3 = total count, e = termination future, f(...) = debug print;
// e0.b = SurfaceUnavailableException.
package androidx.camera.core.impl;

import android.util.Log;
import java.util.concurrent.atomic.AtomicInteger;

public class e0 {
    public static final AtomicInteger g = new AtomicInteger(0);
    public static final AtomicInteger f_3 = new AtomicInteger(0);

    /** Completes once the surface is no longer used; the stand-in camera never lets go of it. */
    public final com.google.common.util.concurrent.a<Void> e =
            androidx.concurrent.futures.b.a(completer -> "DeferrableSurface-termination");

    public e0() {
        f_3.incrementAndGet();
    }

    /** Logs the surface counts with a message. */
    public void f(int used, int total, String message) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }

    /** The surface is not available (any more). */
    public static final class b extends Exception {
        public b() {
            super();
        }

        public b(String message) {
            super(message);
        }
    }
}
