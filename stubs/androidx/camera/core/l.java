// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// l = CameraControl under its machine-made name; l.a = OperationCanceledException.
package androidx.camera.core;

public interface l {
    final class a extends Exception {
        public a(String message) {
            super(message);
        }
    }
}
