// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// f1 = the take-picture chain's callback: a failure fails the completer; on success the completer is
// left to the image reader (c1).
package androidx.camera.core;

import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class f1 implements FutureCallback<Object> {
    private final e1 imageCapture;
    private final e1.q state;
    private final androidx.concurrent.futures.b.a<Object> completer;

    public f1(e1 imageCapture, e1.q state, androidx.concurrent.futures.b.a<Object> completer) {
        this.imageCapture = imageCapture;
        this.state = state;
        this.completer = completer;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
        completer.b(t);
    }
}
