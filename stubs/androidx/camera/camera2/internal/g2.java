// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// g2 = SynchronizedCaptureSessionImpl: r = completer of the "surfaces closed" future; q(...) completes it.
package androidx.camera.camera2.internal;

public final class g2 extends c2 {
    public androidx.concurrent.futures.b.a<Void> r;

    public g2(f1 repository, y1.StateCallback callback) {
        super(repository, callback);
    }

    /** The session's deferrable surfaces are closed: completes r once. */
    public static void q(g2 session) {
        androidx.concurrent.futures.b.a<Void> completer = session.r;
        if (completer != null) {
            session.r = null;
            completer.a(null);
        }
    }
}
