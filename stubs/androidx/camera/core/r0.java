// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// r0 = a take-picture step (auto-exposure pre-capture). The stand-in camera has nothing to converge,
// so the value passes on at once.
package androidx.camera.core;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

public final class r0 implements AsyncFunction<Object, Object> {
    private final e1 imageCapture;
    private final e1.q state;

    public r0(e1 imageCapture, e1.q state) {
        this.imageCapture = imageCapture;
        this.state = state;
    }

    @Override
    public com.google.common.util.concurrent.a<Object> apply(Object input) {
        return androidx.camera.core.impl.utils.futures.f.d(input);
    }
}
