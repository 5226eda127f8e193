// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// What Preview, ImageCapture, ImageAnalysis and VideoCapture share (CameraX's ImageOutputConfig): the target
// aspect ratio and rotation, set on the use case's builder and kept by the use case.
package androidx.camera.core;

public abstract class ImageOutputUseCase extends s2 {
    final int targetAspectRatio;
    volatile int targetRotation;

    ImageOutputUseCase(Builder<?> builder) {
        targetAspectRatio = builder.aspectRatio;
        targetRotation = builder.rotation;
    }

    public abstract static class Builder<B extends Builder<B>> {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public B setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return self();
        }

        public B setTargetRotation(int rotation) {
            this.rotation = rotation;
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }
}
