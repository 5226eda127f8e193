// Stand-in for CameraX camera-view (androidx.camera.view, camera preview widget): only the members this app calls.
// e = SurfaceViewImplementation (its surface provider is camera2.internal.c1): d = the SurfaceView, e = its SurfaceRequestCallback (a = cancel the
// pending request, b = the pending request, a_4 = its size, b() = try to hand over the surface).
package androidx.camera.view;

import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import androidx.camera.core.r2;
import androidx.camera.core.z1;

public final class e extends a {
    public SurfaceView d;
    public final SurfaceRequestCallback e = new SurfaceRequestCallback();

    @Override
    public View b() {
        return d;
    }

    @Override
    public z1.d c() {
        return new androidx.camera.camera2.internal.CallbackSet(this);
    }

    public static final class SurfaceRequestCallback implements SurfaceHolder.Callback {
        public Size a_4;
        public r2 b;
        private Surface surface;
        private Size surfaceSize;

        /** Drops the pending request: it gets no surface. */
        public void a() {
            if (b != null) {
                b.d.b(new androidx.camera.core.impl.e0.b("Surface request cancelled"));
                b = null;
            }
        }

        /** Hands the current surface to the pending request when its size fits; true when done. */
        public boolean b() {
            if (b == null || surface == null || a_4 == null || !a_4.equals(surfaceSize)) {
                return false;
            }
            b.d.a(surface);
            b = null;
            return true;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surface = holder.getSurface();
            surfaceSize = new Size(width, height);
            b();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surface = null;
            surfaceSize = null;
        }
    }
}
