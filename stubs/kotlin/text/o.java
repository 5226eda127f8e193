// Stand-in for the Kotlin stdlib's StringsKt facade under the machine-made name kotlin.text.o:
// C0 = equals(other, ignoreCase = true), handed on to the stdlib.
package kotlin.text;

public final class o {
    private o() {}

    public static boolean C0(String first, String second) {
        return StringsKt.equals(first, second, true);
    }
}
