// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// The stand-in camera produces no frames, so the analyzer is kept but never called.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends ImageOutputUseCase {
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(Builder builder) {
        super(builder);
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

    public static final class Builder extends ImageOutputUseCase.Builder<Builder> {
        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
