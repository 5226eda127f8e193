// Stand-in for the Kotlin standard library's machine-renamed kotlin.o (a result value handed to
// Stripe's internal activity callbacks): only the type, which the app casts to.
package kotlin;

public final class o {
}
