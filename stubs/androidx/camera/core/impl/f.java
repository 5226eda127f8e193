// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// f = CameraCaptureCallback (c = onCaptureCompleted, a = onCaptureCancelled); both do nothing unless overridden.
package androidx.camera.core.impl;

public abstract class f {
    public void c(h result) {
    }

    public void a() {
    }
}
