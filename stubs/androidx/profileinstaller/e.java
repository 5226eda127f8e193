// Stand-in for AndroidX ProfileInstaller under its machine-made names (androidx.profileinstaller.e):
// only the members this app calls. a(context, executor, diagnostics, force) = writeProfile; the static
// field a = the empty diagnostics callback; e.c = DiagnosticsCallback. Off-device there is no ART
// profile directory to write to, so writing a profile does nothing.
package androidx.profileinstaller;

import android.content.Context;
import java.util.concurrent.Executor;

public final class e {
    public static final c a = new c() {
    };

    private e() {
    }

    public static void a(Context context, Executor executor, c diagnostics, boolean forceWriteProfile) {
    }

    public interface c {
    }
}
