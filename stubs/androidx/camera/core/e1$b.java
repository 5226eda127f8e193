// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// e1$b = ImageCapture's wrapper around the caller's saved-image callback (val$a).
package androidx.camera.core;

public final class e1$b {
    public final e1.n val$a;

    public e1$b(e1.n callback) {
        this.val$a = callback;
    }
}
