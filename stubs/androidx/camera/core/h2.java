// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// h2 = SafeCloseImageReaderProxy: a = lock, b = images handed out and not closed, c = closed,
// d = the wrapped reader. Once c is set, the reader closes when the last image is closed.
package androidx.camera.core;

import androidx.camera.core.impl.s0;
import java.util.concurrent.Executor;

public final class h2 implements s0 {
    public final Object a = new Object();
    public int b;
    public boolean c;
    public final s0 d;

    public h2(s0 d) {
        this.d = d;
    }

    @Override
    public i2 b() {
        synchronized (a) {
            i2 image = d.b();
            if (image == null) {
                return null;
            }
            b++;
            return new Tracked(image);
        }
    }

    @Override
    public void d() {
        synchronized (a) {
            d.d();
        }
    }

    @Override
    public void f(s0.a listener, Executor executor) {
        synchronized (a) {
            d.f(reader -> listener.b(this), executor);
        }
    }

    @Override
    public void close() {
        synchronized (a) {
            d.close();
        }
    }

    private final class Tracked implements i2 {
        private final i2 image;
        private boolean closed;

        Tracked(i2 image) {
            this.image = image;
        }

        @Override
        public i2.a[] X() {
            return image.X();
        }

        @Override
        public void close() {
            synchronized (a) {
                if (closed) {
                    return;
                }
                closed = true;
                image.close();
                b--;
                if (c && b == 0) {
                    h2.this.close();
                }
            }
        }
    }
}
