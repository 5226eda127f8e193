// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// c1 = an image-available listener. Kind 0 hands the reader's latest image to a completer (b.a).
package androidx.camera.core;

import androidx.camera.core.impl.s0;

public final class c1 implements s0.a {
    private final int kind;
    private final Object target;

    public c1(int kind, Object target) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown kind " + kind);
        }
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void b(s0 imageReader) {
        androidx.concurrent.futures.b.a<Object> completer = (androidx.concurrent.futures.b.a<Object>) target;
        try {
            i2 image = imageReader.b();
            if (image == null) {
                completer.b(new IllegalStateException("Unable to acquire image"));
            } else if (!completer.a(image)) {
                image.close();
            }
        } catch (IllegalStateException e) {
            completer.b(e);
        }
    }
}
