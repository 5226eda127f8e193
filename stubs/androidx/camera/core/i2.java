// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// i2 = ImageProxy under its machine-made name (X = getPlanes); i2.a = PlaneProxy (a = getBuffer).
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface i2 extends AutoCloseable {
    a[] X();

    @Override
    void close();

    interface a {
        ByteBuffer a();
    }
}
