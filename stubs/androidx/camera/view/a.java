// Stand-in for CameraX camera-view (androidx.camera.view, camera preview widget): only the members this app calls.
// a = PreviewViewImplementation: a_4 = resolution, b_3 = parent FrameLayout, a() = "surface handed
// over" (nothing listens in the stand-in), b() = the preview View, c() = its surface provider.
package androidx.camera.view;

import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import androidx.camera.core.z1;

public abstract class a {
    public Size a_4;
    public FrameLayout b_3;

    public void a() {
    }

    public abstract View b();

    public abstract z1.d c();
}
