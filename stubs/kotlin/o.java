// Stand-in for the Kotlin standard library's machine-renamed kotlin.o, which no release holds: the
// value type of Stripe's internal LiveData observers. Named only for the dispatchers' casts.
package kotlin;

public final class o {
    private o() {
    }
}
