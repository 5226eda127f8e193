// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// k0 = ImageAnalysis under its machine-made names: w = setAnalyzer, u = setTargetRotationInternal,
// g = relative rotation for a camera, l = the analyzer holder (b_3 = relative rotation).
// Once bound to the stand-in camera it delivers one mid-grey frame (luma 128) to the analyzer, on the
// analyzer's executor.
package androidx.camera.core;

import androidx.camera.core.impl.s;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class k0 extends s2 {
    public final ImageAnalysisAbstractAnalyzer l = new ImageAnalysisAbstractAnalyzer();
    private final int targetAspectRatio;
    private int targetRotation;

    private k0(c builder) {
        targetAspectRatio = builder.aspectRatio;
        targetRotation = builder.rotation;
    }

    public void w(Executor executor, a analyzer) {
        synchronized (l) {
            l.executor = executor;
            l.analyzer = analyzer;
        }
    }

    /** Binds to the camera and hands the analyzer, if one is set, the stand-in camera's frame. */
    @Override
    public void onAttach(s camera) {
        super.onAttach(camera);
        final Executor executor;
        final a analyzer;
        synchronized (l) {
            executor = l.executor;
            analyzer = l.analyzer;
        }
        if (executor != null && analyzer != null) {
            executor.execute(() -> analyzer.a(new StandInFrame()));
        }
    }

    /** The stand-in camera's frame: one 4x4 luma plane of mid grey (128). */
    static final class StandInFrame implements i2 {
        private final ByteBuffer luma = ByteBuffer.wrap(filled(16, (byte) 0x80));

        private static byte[] filled(int size, byte value) {
            byte[] bytes = new byte[size];
            java.util.Arrays.fill(bytes, value);
            return bytes;
        }

        @Override
        public i2.a[] X() {
            return new i2.a[] {() -> luma};
        }

        @Override
        public void close() {
        }
    }

    /** Sets the target rotation; true when it changed. */
    public boolean u(int rotation) {
        if (rotation == targetRotation) {
            return false;
        }
        targetRotation = rotation;
        return true;
    }

    /** Degrees the images must be turned for the target rotation (the stand-in sensor is at 0). */
    public int g(s camera) {
        return (360 - StandIn.degrees(targetRotation)) % 360;
    }

    /** Builder: f = setTargetAspectRatio, g = setTargetRotation, e = build. */
    public static final class c {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public c f(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public c g(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public k0 e() {
            return new k0(this);
        }
    }

    /** Analyzer. */
    public interface a {
        void a(i2 image);
    }

    /** Holds the analyzer, its executor and the relative rotation (b_3). */
    public static final class ImageAnalysisAbstractAnalyzer {
        public volatile int b_3;
        Executor executor;
        a analyzer;
    }
}
