// Stand-in for Compose's androidx.compose.ui.graphics.Color under the machine-made name c0 (a
// colour packed in a long): only the members this app calls.
package androidx.compose.ui.graphics;

public final class c0 {
    /** Color.Unspecified as a packed value. */
    public static final long h_3 = 16L;

    private c0() {
    }

    /**
     * Color.toString of a packed colour. An sRGB colour (colour-space id 0 in the low 6 bits)
     * holds its ARGB in the high 32 bits: "Color(r, g, b, a, sRGB IEC61966-2.1)" with 0..1
     * components. Other colour spaces are shown by their raw value.
     */
    public static String i(long color) {
        if ((color & 0x3fL) != 0L) {
            return "Color(0x" + Long.toHexString(color) + ")";
        }
        int argb = (int) (color >>> 32);
        float a = ((argb >>> 24) & 0xff) / 255f;
        float r = ((argb >>> 16) & 0xff) / 255f;
        float g = ((argb >>> 8) & 0xff) / 255f;
        float b = (argb & 0xff) / 255f;
        return "Color(" + r + ", " + g + ", " + b + ", " + a + ", sRGB IEC61966-2.1)";
    }
}
