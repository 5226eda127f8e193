// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// r2 = SurfaceRequest: a_4 = resolution, d = completer of the surface, f_3 = completer of the
// request-cancellation future.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;
import androidx.concurrent.futures.b;

public final class r2 {
    public final Size a_4;
    public final b.a<Surface> d;
    public final b.a<Void> f_3;

    @SuppressWarnings("unchecked")
    public r2(Size resolution) {
        a_4 = resolution;
        Object[] completers = new Object[2];
        b.a(completer -> {
            completers[0] = completer;
            return "SurfaceRequest-surface(" + resolution + ")";
        });
        b.a(completer -> {
            completers[1] = completer;
            return "SurfaceRequest-cancellation(" + resolution + ")";
        });
        d = (b.a<Surface>) completers[0];
        f_3 = (b.a<Void>) completers[1];
    }
}
