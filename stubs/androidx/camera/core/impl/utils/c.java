// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// utils.c.y(view) = the view's rotation in degrees.
package androidx.camera.core.impl.utils;

import android.view.View;

public final class c {
    private c() {
    }

    public static float y(View view) {
        return view.getRotation();
    }
}
