// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// d1 = CaptureSession: a = lock, n = completer of the release future.
package androidx.camera.camera2.internal;

public final class d1 {
    public final Object a = new Object();
    public androidx.concurrent.futures.b.a<Void> n;
}
