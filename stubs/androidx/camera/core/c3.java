// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// c3 = ZoomState.
package androidx.camera.core;

public interface c3 {
}
