// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// s0 = ImageReaderProxy (b = acquireLatestImage, d = clearOnImageAvailableListener,
// f = setOnImageAvailableListener); s0.a = OnImageAvailableListener.
package androidx.camera.core.impl;

import java.util.concurrent.Executor;

public interface s0 {
    /** The newest image, or null when there is none. */
    androidx.camera.core.i2 b();

    void d();

    void f(a listener, Executor executor);

    void close();

    interface a {
        void b(s0 imageReader);
    }
}
