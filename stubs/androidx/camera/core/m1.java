// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// m1 = ImageCaptureException under its machine-made name.
package androidx.camera.core;

public class m1 extends Exception {
    public m1(String message, Throwable cause) {
        super(message, cause);
    }
}
