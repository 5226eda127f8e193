/*
 * Holds small static helpers: one step of a multiply-and-add hash, string joining, single-entry
 * maps and writing one map value under a name. As an ExtractorsFactory it supplies a fragmented
 * MP4 extractor, and as a component factory it delegates to FirebaseDynamicLinkRegistrar.
 */
package androidx.compose.animation;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar;

import java.io.IOException;
import java.util.Map;

public final class a implements com.google.android.exoplayer2.extractor.ExtractorsFactory, com.google.firebase.components.e {
    /**
     * Integer division truncates, so (7, 2, 1) gives 1 + 3 + 3 = 7; a divisor of 0 throws
     * ArithmeticException.
     */
    public static int addTwiceQuotient(int dividend, int divisor, int offset) {
        int quotient = dividend / divisor;
        return offset + quotient + quotient;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so (true, 0, 31) gives 38161.
     */
    public static int hashStep(boolean value, int seed, int multiplier) {
        return (Boolean.hashCode(value) + seed) * multiplier;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendFloatAndChar(StringBuilder sb, float value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static Map singleEntryMap(String key, String value) {
        return kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>(key, value));
    }

    /**
     * A missing key gives null, which is still written after the name.
     */
    public static void writeMapEntry(Map map, String key, io.sentry.k0 writer, String name, io.sentry.x logger) throws IOException {
        Object value = map.get(key);
        writer.I(name);
        writer.J(logger, value);
    }

    public static String appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    public static void throwNull(Object obj) {
        // Always throws NullPointerException, whatever the argument.
        throw null;
    }

    @Override
    public com.google.android.exoplayer2.extractor.Extractor[] createExtractors() {
        // Builds a new array and extractor on each call, so callers never share extractor state.
        return new com.google.android.exoplayer2.extractor.Extractor[]{new com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor()};
    }

    @Override
    public Object f(com.google.firebase.components.v container) {
        return FirebaseDynamicLinkRegistrar.a(container);
    }
}
