// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// v1 = an ImageReaderProxy (see d).
package androidx.camera.core;

public class v1 extends d {
}
