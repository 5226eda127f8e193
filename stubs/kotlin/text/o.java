// Stand-in for the Kotlin stdlib's StringsKt facade under the machine-made name kotlin.text.o:
// C0 = equals(other, ignoreCase = true).
package kotlin.text;

public final class o {
    private o() {}

    public static boolean C0(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
