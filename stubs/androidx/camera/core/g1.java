// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// g1 = a capture-result check handed to ImageCapture's result checker (e1.l.d).
package androidx.camera.core;

public final class g1 {
}
