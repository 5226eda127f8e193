// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// impl.b = Camera2ImplConfig: z(key) = the config option for a CaptureRequest key.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CaptureRequest;
import androidx.camera.core.impl.Config;

public final class b implements Config {
    private final androidx.camera.core.impl.b1 options;

    public b(Config config) {
        options = androidx.camera.core.impl.b1.z(config);
    }

    public static <T> Config.Option<T> z(CaptureRequest.Key<T> key) {
        return Config.Option.create("camera2.captureRequest.option." + key.getName());
    }
}
