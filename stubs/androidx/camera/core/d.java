// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// d = an ImageReaderProxy. The stand-in camera produces no images, so it never has one to give.
package androidx.camera.core;

import androidx.camera.core.impl.s0;
import java.util.concurrent.Executor;

public class d implements s0 {
    private s0.a listener;
    private Executor executor;

    @Override
    public i2 b() {
        return null;
    }

    @Override
    public synchronized void d() {
        listener = null;
        executor = null;
    }

    @Override
    public synchronized void f(s0.a listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void close() {
        d();
    }
}
