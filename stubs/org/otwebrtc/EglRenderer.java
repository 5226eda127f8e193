// Stand-in for the OpenTok SDK's WebRTC classes (org.otwebrtc, video rendering): only the members this app calls.
// The one-letter statics are the renderer's render-thread bodies under their machine-made names. The
// stand-in renders nothing: c = frame listener removed (counts the latch down), e = render thread done
// (quits its looper), f = statistics log (none kept), g = EGL surface released (runs the completion).
package org.otwebrtc;

import android.os.Looper;
import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {
    }

    public static void c(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        latch.countDown();
    }

    public static void e(EglRenderer renderer, Looper looper) {
        looper.quit();
    }

    public static void f(EglRenderer renderer) {
    }

    public static void g(EglRenderer renderer, Runnable completion) {
        completion.run();
    }
}
