// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// The stand-in camera streams nothing, so Preview never asks its surface provider for a surface.
package androidx.camera.core;

public final class Preview extends ImageOutputUseCase {
    private volatile SurfaceProvider surfaceProvider;

    private Preview(Builder builder) {
        super(builder);
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(r2 request);
    }

    public static final class Builder extends ImageOutputUseCase.Builder<Builder> {
        public Preview build() {
            return new Preview(this);
        }
    }
}
