// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// s = CameraInternal: the camera a use case is attached to.
package androidx.camera.core.impl;

public interface s {
}
