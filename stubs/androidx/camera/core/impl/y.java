// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// y = CaptureConfig; y.a = its Builder (c = template, e = useRepeatingSurface, c(...) =
// addImplementationOptions, b(...) = addCameraCaptureCallback, d() = build).
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class y {
    private final int template;
    private final boolean useRepeatingSurface;
    private final b1 options;
    private final List<f> callbacks;

    private y(a builder) {
        template = builder.c;
        useRepeatingSurface = builder.e;
        options = b1.z(builder.options);
        callbacks = Collections.unmodifiableList(new ArrayList<>(builder.callbacks));
    }

    @Override
    public String toString() {
        return "CaptureConfig(template=" + template + ", repeating=" + useRepeatingSurface + ", callbacks=" + callbacks.size() + ")";
    }

    public static a a() {
        return new a();
    }

    public static final class a {
        public int c = -1;
        public boolean e;
        private final y0 options = y0.A();
        private final List<f> callbacks = new ArrayList<>();

        private a() {
        }

        public void c(Config config) {
            options.options.putAll(b1.z(config).options);
        }

        public void b(f callback) {
            callbacks.add(callback);
        }

        public y d() {
            return new y(this);
        }
    }
}
