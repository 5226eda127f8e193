// Stand-in for CameraX camera-view (androidx.camera.view, camera preview widget): only the members this app calls.
// g = the TextureView implementation's resolver for "surface released": it hands the surface to the
// pending request; the stand-in camera never draws into the surface, so it is never reported released.
package androidx.camera.view;

import android.view.Surface;
import androidx.camera.core.h;
import androidx.concurrent.futures.b;

public final class g implements b.c<h> {
    private final a implementation;
    private final Surface surface;

    public g(a implementation, Surface surface) {
        this.implementation = implementation;
        this.surface = surface;
    }

    @Override
    public Object e(b.a<h> completer) {
        ((TextureViewImplementation) implementation).surfaceRequest.d.a(surface);
        return "provideSurface[surface=" + surface + "]";
    }
}
