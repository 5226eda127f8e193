// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// e1 = ImageCapture under its machine-made names. B(...) = takePicture: the stand-in camera writes a 2x2
// JPEG to the output file and reports it saved. A(...) = setTargetRotation, y() = flash mode,
// z = image reader, q = locked flash mode, p = check-3A flag, l = capture-result checker, t = executor.
package androidx.camera.core;

import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class e1 extends s2 {
    private static final int FLASH_MODE_OFF = 2;

    public final androidx.camera.core.impl.s0 z = new d();
    public final AtomicReference<Integer> q = new AtomicReference<>();
    public boolean p;
    public final CaptureCallbackChecker l = new CaptureCallbackChecker();
    public final Executor t = Runnable::run;

    private final int targetAspectRatio;
    private volatile int targetRotation;

    private e1(f builder) {
        targetAspectRatio = builder.aspectRatio;
        targetRotation = builder.rotation;
    }

    /** The flash mode; the stand-in camera has no flash, so it is off. */
    public int y() {
        return FLASH_MODE_OFF;
    }

    public void A(int rotation) {
        targetRotation = rotation;
    }

    /** Takes a picture into options' file and reports the outcome to callback on executor. */
    public void B(o options, Executor executor, n callback) {
        if (a() == null) {
            executor.execute(() -> callback.a(new m1("Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        try {
            StandIn.writeJpeg(options.file);
        } catch (IOException e) {
            executor.execute(() -> callback.a(new m1("Cannot save capture result to specified location", e)));
            return;
        }
        Uri saved = Uri.fromFile(options.file);
        executor.execute(() -> callback.b(new p(saved)));
    }

    /** Builder: a_4 = mutable config, f = setTargetAspectRatio, h = setTargetRotation, e = build. */
    public static final class f {
        public final androidx.camera.core.impl.y0 a_4 = androidx.camera.core.impl.y0.A();
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public f f(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public f h(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public e1 e() {
            return new e1(this);
        }
    }

    /** OnImageCapturedCallback. */
    public abstract static class m {
    }

    /** OnImageSavedCallback: a = onError, b = onImageSaved. */
    public interface n {
        void a(m1 exception);

        void b(p results);
    }

    /** OutputFileOptions. */
    public static final class o {
        final File file;
        final l metadata;

        public o(File file, l metadata) {
            this.file = file;
            this.metadata = metadata;
        }
    }

    /** Metadata: a = reversed horizontally. */
    public static final class l {
        public boolean a;
    }

    /** OutputFileResults: a = saved Uri (null when unknown). */
    public static final class p {
        public final Uri a;

        public p(Uri a) {
            this.a = a;
        }
    }

    /** ImageCaptureRequest. */
    public static final class j {
    }

    /** TakePictureState. */
    public static final class q {
    }

    /** Waits for a capture result that passes a check (d = checkCaptureResult). */
    public static final class CaptureCallbackChecker {
        /**
         * The stand-in camera reports no capture results, so the check ends at once with
         * defaultValue.
         */
        public <T> com.google.common.util.concurrent.a<T> d(g1 checker, long timeoutMs, T defaultValue) {
            return androidx.camera.core.impl.utils.futures.f.d(defaultValue);
        }
    }
}
