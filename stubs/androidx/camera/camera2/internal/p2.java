// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// p2 = ZoomControl: b = the camera executor.
package androidx.camera.camera2.internal;

import java.util.concurrent.Executor;

public final class p2 {
    public final Executor b;

    public p2(Executor b) {
        this.b = b;
    }
}
