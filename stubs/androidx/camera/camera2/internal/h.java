// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// h = CamcorderProfileHelper (a = hasProfile).
package androidx.camera.camera2.internal;

public interface h {
    boolean a(int cameraId, int quality);
}
