// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// u = CameraRepository: a = lock, c = cameras being released, d = deinit future, e = its completer.
package androidx.camera.core.impl;

import java.util.LinkedHashSet;
import java.util.Set;

public final class u {
    public final Object a = new Object();
    public final Set<s> c = new LinkedHashSet<>();
    public com.google.common.util.concurrent.a<Void> d;
    public androidx.concurrent.futures.b.a<Void> e;
}
