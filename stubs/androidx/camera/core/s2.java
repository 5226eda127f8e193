// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// s2 = UseCase: f() = name, k = session config, a() = attached camera, c() = current config, k() = notifyReset.
package androidx.camera.core;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.s;

public abstract class s2 {
    /** The use case's session config; the stand-in keeps none. */
    public Object k;
    private final Config currentConfig = androidx.camera.core.impl.y0.A();
    private volatile s camera;

    public String f() {
        return getClass().getSimpleName() + "-" + Integer.toHexString(System.identityHashCode(this));
    }

    /** The camera this use case is bound to, or null. */
    public s a() {
        return camera;
    }

    public Config c() {
        return currentConfig;
    }

    /** Tells the camera that the use case restarted; the stand-in camera has nothing to restart. */
    public void k() {
    }

    /** Binds the use case to camera (called by the camera provider). */
    public void onAttach(s camera) {
        this.camera = camera;
    }

    /** Unbinds the use case from camera (called by the camera provider). */
    public void onDetach(s camera) {
        if (this.camera == camera) {
            this.camera = null;
        }
    }
}
