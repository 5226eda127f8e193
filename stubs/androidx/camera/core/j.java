// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// j = Camera under its machine-made name (b = getCameraInfo).
package androidx.camera.core;

public interface j {
    CameraInfo b();
}
