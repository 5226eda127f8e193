// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// h = SurfaceRequest.Result (code, surface).
package androidx.camera.core;

import android.view.Surface;

public final class h {
    private final int code;
    private final Surface surface;

    public h(int code, Surface surface) {
        this.code = code;
        this.surface = surface;
    }

    @Override
    public String toString() {
        return "Result(code=" + code + ", surface=" + surface + ")";
    }
}
