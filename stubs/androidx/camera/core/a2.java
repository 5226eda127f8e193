// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// a2 = an ImageReaderProxy (see d); a2$b is its image-available listener.
package androidx.camera.core;

public class a2 extends d {
}
