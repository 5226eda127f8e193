// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
package androidx.camera.core;

public interface CameraInfo {
}
