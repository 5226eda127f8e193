// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
package androidx.camera.core;

public interface CameraControl {
    /** Turns the torch on or off; the future completes once the camera has taken the setting. */
    com.google.common.util.concurrent.a<Void> enableTorch(boolean torch);
}
