// Stand-in for CameraX camera-view (androidx.camera.view, camera preview widget): only the members this app calls.
// j = the TextureView implementation's SurfaceTextureListener. The stand-in camera draws no frames, so
// texture events need no work; a destroyed texture is left to TextureView to release.
package androidx.camera.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class j implements TextureView.SurfaceTextureListener {
    private final a implementation;

    public j(a implementation) {
        this.implementation = implementation;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
