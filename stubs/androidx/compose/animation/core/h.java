// Stand-in for the machine-renamed androidx.compose.animation.core.h, whose M is Kotlin's
// mapOf(pair) (a one-entry map): only the member this app calls.
package androidx.compose.animation.core;

import java.util.Collections;
import java.util.Map;

public final class h {
    private h() {
    }

    /** mapOf(pair): an unmodifiable map holding the one entry [pair]. */
    public static <K, V> Map<K, V> M(kotlin.Pair<? extends K, ? extends V> pair) {
        return Collections.singletonMap(pair.getFirst(), pair.getSecond());
    }
}
