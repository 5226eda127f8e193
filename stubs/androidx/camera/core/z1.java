// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// z1 = Preview under its machine-made names: x = setSurfaceProvider; z1.b = Builder (f =
// setTargetAspectRatio, i = setTargetRotation, e = build); z1.d = SurfaceProvider (b = onSurfaceRequested).
// The stand-in camera streams nothing, so it never asks the provider for a surface.
package androidx.camera.core;

public final class z1 extends s2 {
    private final int targetAspectRatio;
    private final int targetRotation;
    private volatile d surfaceProvider;

    private z1(b builder) {
        targetAspectRatio = builder.aspectRatio;
        targetRotation = builder.rotation;
    }

    public void x(d provider) {
        surfaceProvider = provider;
    }

    public static final class b {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public b f(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public b i(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public z1 e() {
            return new z1(this);
        }
    }

    public interface d {
        void b(r2 request);
    }
}
