// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// o0 = ImageCaptureConfig; t = OPTION_IMAGE_CAPTURE_MODE.
package androidx.camera.core.impl;

public final class o0 {
    public static final Config.Option<Integer> t = Config.Option.create("camerax.core.imageCapture.captureMode");

    private o0() {
    }
}
