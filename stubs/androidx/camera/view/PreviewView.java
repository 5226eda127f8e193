// Stand-in for CameraX camera-view (androidx.camera.view, camera preview widget): only the members this app calls.
// A plain FrameLayout. The stand-in camera streams nothing, so the surface providers it makes answer
// any surface request with "no surface" (SurfaceUnavailableException). a(...) = createSurfaceProvider
// under its machine-made name; d = ScaleType.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.Preview;
import androidx.camera.core.r2;
import androidx.camera.core.z1;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preview.SurfaceProvider createSurfaceProvider(CameraInfo cameraInfo) {
        return PreviewView::provideNoSurface;
    }

    public z1.d a(CameraInfo cameraInfo) {
        return PreviewView::provideNoSurface;
    }

    private static void provideNoSurface(r2 request) {
        request.d.b(new androidx.camera.core.impl.e0.b("PreviewView stand-in draws no camera frames"));
    }

    public enum d {
        FILL_START,
        FILL_CENTER,
        FILL_END,
        FIT_START,
        FIT_CENTER,
        FIT_END
    }
}
