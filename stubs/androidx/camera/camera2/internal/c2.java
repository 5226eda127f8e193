// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// c2 = SynchronizedCaptureSessionBaseImpl: b_3 = its repository, f_3 = its state callback.
package androidx.camera.camera2.internal;

public class c2 implements y1 {
    public final f1 b_3;
    public final y1.StateCallback f_3;

    public c2(f1 repository, y1.StateCallback callback) {
        this.b_3 = repository;
        this.f_3 = callback;
    }

    @Override
    public y1.StateCallback b() {
        return f_3;
    }
}
