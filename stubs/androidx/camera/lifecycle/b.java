// Stand-in for CameraX camera-lifecycle (androidx.camera.lifecycle, camera device API): only the members this app calls.
// b = ProcessCameraProvider under its machine-made names: c = getInstance (already complete),
// b = bindToLifecycle (binds to a stand-in camera), f = unbindAll.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.j;
import androidx.camera.core.o;
import androidx.camera.core.s2;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.List;

public final class b {
    private static final b INSTANCE = new b();
    private final List<BoundCamera> cameras = new ArrayList<>();

    private b() {
    }

    public static com.google.common.util.concurrent.a<b> c(Context context) {
        return androidx.camera.core.impl.utils.futures.f.d(INSTANCE);
    }

    public j b(LifecycleOwner owner, o selector, s2... useCases) {
        BoundCamera camera = new BoundCamera(selector);
        camera.attach(useCases);
        synchronized (cameras) {
            cameras.add(camera);
        }
        return camera;
    }

    public void f() {
        synchronized (cameras) {
            for (BoundCamera camera : cameras) {
                camera.detachAll();
            }
            cameras.clear();
        }
    }
}
