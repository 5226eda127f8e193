// Stand-in for CameraX camera-camera2 internals (androidx.camera.camera2, machine-made names): only the members this app calls.
// f1 = CaptureSessionRepository: b = lock, c = open sessions, d = closing sessions, e = sessions being
// created; f1.a = its camera-state callback (this$0 = the repository).
package androidx.camera.camera2.internal;

import java.util.LinkedHashSet;
import java.util.Set;

public final class f1 {
    public final Object b = new Object();
    public final Set<y1> c = new LinkedHashSet<>();
    public final Set<y1> d = new LinkedHashSet<>();
    public final Set<y1> e = new LinkedHashSet<>();

    public static final class a {
        public final f1 this$0;

        public a(f1 repository) {
            this.this$0 = repository;
        }
    }
}
