// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
package androidx.camera.core;

/**
 * A second requireLensFacing replaces the facing here; CameraX adds another filter.
 */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private final Integer lensFacing;

    private CameraSelector(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public String toString() {
        return "CameraSelector(lensFacing=" + lensFacing + ")";
    }

    public static final class Builder {
        private Integer lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
