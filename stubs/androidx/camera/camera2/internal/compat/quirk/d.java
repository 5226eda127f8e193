// Stand-in for a machine-made helper class placed in CameraX's package (androidx.camera.camera2.internal.compat.quirk.d): only the members this app calls.
// Z(bar) hides the progress bar.
package androidx.camera.camera2.internal.compat.quirk;

import android.view.View;
import android.widget.ProgressBar;

public final class d {
    private d() {
    }

    public static void Z(ProgressBar bar) {
        bar.setVisibility(View.GONE);
    }
}
