// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// n = CameraFilter.
package androidx.camera.core;

public interface n {
}
