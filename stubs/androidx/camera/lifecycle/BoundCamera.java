// Stand-in for CameraX camera-lifecycle (androidx.camera.lifecycle, camera device API): only the members this app calls.
// Package-private: the stand-in camera that a provider binds use cases to (not part of the CameraX API).
// Its control takes every call; it has no hardware behind it.
package androidx.camera.lifecycle;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.j;
import androidx.camera.core.s2;
import androidx.camera.core.impl.s;
import java.util.ArrayList;
import java.util.List;

final class BoundCamera implements Camera, j, s, CameraControl, CameraInfo {
    private final Object selector;
    private final List<s2> useCases = new ArrayList<>();
    private volatile boolean torch;

    BoundCamera(Object selector) {
        this.selector = selector;
    }

    synchronized void attach(s2[] cases) {
        for (s2 useCase : cases) {
            if (useCase != null && !useCases.contains(useCase)) {
                useCases.add(useCase);
                useCase.onAttach(this);
            }
        }
    }

    synchronized void detachAll() {
        for (s2 useCase : useCases) {
            useCase.onDetach(this);
        }
        useCases.clear();
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public CameraInfo b() {
        return this;
    }

    @Override
    public com.google.common.util.concurrent.a<Void> enableTorch(boolean torch) {
        this.torch = torch;
        return androidx.camera.core.impl.utils.futures.f.d(null);
    }

    @Override
    public String toString() {
        return "StandInCamera(" + selector + ", torch=" + torch + ")";
    }
}
