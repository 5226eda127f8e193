// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// u0 = LensFacingCameraFilter.
package androidx.camera.core.impl;

public final class u0 implements androidx.camera.core.n {
    private final int lensFacing;

    public u0(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public String toString() {
        return "LensFacingCameraFilter(" + lensFacing + ")";
    }
}
