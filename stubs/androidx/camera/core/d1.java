// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// d1 = the take-picture step that issues the capture request. The stand-in camera has no capture
// pipeline, so the step completes at once with no capture results.
package androidx.camera.core;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

public final class d1 implements AsyncFunction<Object, Object> {
    private final e1 imageCapture;
    private final e1.j request;

    public d1(e1 imageCapture, e1.j request) {
        this.imageCapture = imageCapture;
        this.request = request;
    }

    @Override
    public com.google.common.util.concurrent.a<Object> apply(Object input) {
        return androidx.camera.core.impl.utils.futures.f.d(null);
    }
}
