// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// s1 = ImageSaver; g = its saved-image callback (an e1$b).
package androidx.camera.core;

public final class s1 {
    public final Object g;

    public s1(Object g) {
        this.g = g;
    }
}
