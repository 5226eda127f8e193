// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// y1 = SynchronizedCaptureSession: b() = its state callback; y1.StateCallback.k = onClosed.
package androidx.camera.camera2.internal;

public interface y1 {
    StateCallback b();

    abstract class StateCallback {
        public void k(y1 session) {
        }
    }
}
