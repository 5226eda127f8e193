/*
 * Float form of the hash step, and a warning logger that joins prefix and suffix into one message
 * under the given tag.
 */
package androidx.compose.animation;

import android.util.Log;

public final class l0 {
    public static int hashStep(float value, int seed, int multiplier) {
        return (Float.hashCode(value) + seed) * multiplier;
    }

    public static void logWarning(String prefix, String suffix, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(suffix).toString());
    }
}
