// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// h = CameraCaptureResult.
package androidx.camera.core.impl;

public interface h {
}
