// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// The stand-in camera streams nothing, so Preview never asks its surface provider for a surface.
package androidx.camera.core;

public final class Preview extends s2 {
    private final int targetAspectRatio;
    private final int targetRotation;
    private volatile SurfaceProvider surfaceProvider;

    private Preview(Builder builder) {
        targetAspectRatio = builder.aspectRatio;
        targetRotation = builder.rotation;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(r2 request);
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(this);
        }
    }
}
