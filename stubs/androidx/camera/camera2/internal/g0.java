// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// g0 = a resolver. Kind 0: the release future of a camera (i0), completed when the camera has finished
// closing.
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.b;

public final class g0 implements b.c<Void> {
    private final i0 camera;

    public g0(int kind, Object target) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown kind " + kind);
        }
        this.camera = (i0) target;
    }

    @Override
    public Object e(b.a<Void> completer) {
        if (camera.releaseCompleter != null) {
            throw new IllegalStateException("Release completer expected to be null");
        }
        camera.releaseCompleter = completer;
        return "Release[camera=" + camera + "]";
    }
}
