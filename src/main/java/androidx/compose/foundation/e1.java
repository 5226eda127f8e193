/*
 * Static helpers for the long and String forms of the hash step, a single-entry map holding a
 * nested map, appending a color and a suffix, and integer warnings. As an ExtractorsFactory it
 * supplies a plain MP4 extractor.
 */
package androidx.compose.foundation;

import android.util.Log;

import java.util.Map;

public final class e1 implements com.google.android.exoplayer2.extractor.ExtractorsFactory {
    public static int hashStep(long value, int seed, int multiplier) {
        // Long.hashCode folds the high and low 32 bits with XOR, so 1L and 1L << 32 both hash to
        // 1.
        return (Long.hashCode(value) + seed) * multiplier;
    }

    public static int hashStep(String value, int seed, int multiplier) {
        // A null value throws NullPointerException here.
        return (value.hashCode() + seed) * multiplier;
    }

    public static Map singleEntryMap(String key, Map map) {
        return kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>(key, map));
    }

    public static void appendColor(long color, StringBuilder sb, String suffix) {
        sb.append((Object) androidx.compose.ui.graphics.c0.i(color));
        sb.append(suffix);
    }

    @Override
    public com.google.android.exoplayer2.extractor.Extractor[] createExtractors() {
        // A new extractor on each call, as for the fragmented variant.
        return new com.google.android.exoplayer2.extractor.Extractor[]{new com.google.android.exoplayer2.extractor.mp4.Mp4Extractor()};
    }

    public static void logWarning(String prefix, int value, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(value).toString());
    }
}
