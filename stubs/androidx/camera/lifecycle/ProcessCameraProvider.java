// Stand-in for CameraX camera-lifecycle (androidx.camera.lifecycle, camera device API): only the members this app calls.
// getInstance gives a future that is already complete; bindToLifecycle binds the use cases to a
// stand-in camera, and unbindAll unbinds them.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.s2;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<BoundCamera> cameras = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return androidx.camera.core.impl.utils.futures.f.d(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, s2... useCases) {
        BoundCamera camera = new BoundCamera(selector);
        camera.attach(useCases);
        synchronized (cameras) {
            cameras.add(camera);
        }
        return camera;
    }

    public void unbindAll() {
        synchronized (cameras) {
            for (BoundCamera camera : cameras) {
                camera.detachAll();
            }
            cameras.clear();
        }
    }
}
