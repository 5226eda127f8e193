// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// q1 = the auto-exposure pre-capture callback: completed capture sets the completer, a cancelled one
// fails it. A null completer is ignored.
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.h;

public final class q1 extends androidx.camera.core.impl.f {
    private final androidx.concurrent.futures.b.a<Void> completer;

    public q1(androidx.concurrent.futures.b.a<Void> completer) {
        this.completer = completer;
    }

    @Override
    public void c(h result) {
        if (completer != null) {
            completer.a(null);
        }
    }

    @Override
    public void a() {
        if (completer != null) {
            completer.b(new androidx.camera.core.l.a("Camera is closed"));
        }
    }
}
