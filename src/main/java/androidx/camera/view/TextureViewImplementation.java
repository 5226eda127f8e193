/*
 * Serves the camera preview through a TextureView: when the resolution, the SurfaceTexture and a
 * surface request are all set, it sizes the texture, wraps it in a Surface and gives that Surface
 * to the request through a future whose listener runs on the main thread.
 */
package androidx.camera.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.camera.core.r2;
import androidx.camera.core.z1;

public final class TextureViewImplementation extends a {
    public TextureView textureView;
    public SurfaceTexture surfaceTexture;
    public androidx.concurrent.futures.b.d surfaceReleaseFuture;
    public r2 surfaceRequest;

    @Override
    public final View b() {
        return this.textureView;
    }

    @Override
    public final z1.d c() {
        return new CallbackSet(0, this);
    }

    // Hands a new Surface to the pending request once the resolution, the texture and the request are all known.
    public final void tryToProvidePreviewSurface() {
        if (this.a_4 == null || this.surfaceTexture == null || this.surfaceRequest == null) {
            return;
        }
        // Sizing the buffer first makes frames arrive at the resolution in a_4, for example
        // 1920x1080.
        this.surfaceTexture.setDefaultBufferSize(this.a_4.getWidth(), this.a_4.getHeight());
        final Surface surface = new Surface(this.surfaceTexture);
        this.surfaceReleaseFuture = androidx.concurrent.futures.b.a(new g(this, surface));
        this.surfaceReleaseFuture.b.a(new TaskRunnable(0, this, surface, this.surfaceReleaseFuture), androidx.core.content.ContextCompat.getMainExecutor(this.textureView.getContext()));
        // Cleared only after the future exists, because g's resolver reads this request; later
        // calls stop at the guard until a new request is set.
        this.surfaceRequest = null;
        a();
    }
}
