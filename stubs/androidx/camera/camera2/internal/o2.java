// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// o2 = ZoomControl's setZoomRatio task. The stand-in camera takes the zoom at once.
package androidx.camera.camera2.internal;

public final class o2 implements Runnable {
    private final p2 control;
    private final androidx.camera.core.c3 zoomState;
    private final androidx.concurrent.futures.b.a<Object> completer;

    public o2(p2 control, androidx.camera.core.c3 zoomState, androidx.concurrent.futures.b.a<Object> completer) {
        this.control = control;
        this.zoomState = zoomState;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.a(null);
    }
}
