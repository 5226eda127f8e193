// Stand-in for CameraX camera-view (androidx.camera.view, camera preview widget): only the members this app calls.
// transformation.a = Transformation (a uniform scale, getScale).
package androidx.camera.view.preview.transform.transformation;

public final class a {
    private final float scale;

    public a(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public String toString() {
        return "Transformation(scale=" + scale + ")";
    }
}
