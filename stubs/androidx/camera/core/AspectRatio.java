// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
