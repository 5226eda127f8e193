// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// The stand-in camera produces no frames, so the analyzer is kept but never called.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends s2 {
    private final int targetAspectRatio;
    private volatile int targetRotation;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(Builder builder) {
        targetAspectRatio = builder.aspectRatio;
        targetRotation = builder.rotation;
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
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

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
