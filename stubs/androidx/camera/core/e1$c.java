// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// e1$c = ImageCapture's in-memory capture callback that reports to the caller's saved-image callback (val$d).
package androidx.camera.core;

public final class e1$c extends e1.m {
    public final e1.n val$d;

    public e1$c(e1.n callback) {
        this.val$d = callback;
    }
}
